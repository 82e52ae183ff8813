/* Stand-in for Java Advanced Imaging (javax.media.jai): not the real library. */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

/** Parameters of a named operation, set by name. */
public class ParameterBlockJAI extends ParameterBlock {
	private static final long serialVersionUID = 1L;
	private final String operationName;
	final Map<String, Object> named = new HashMap<String, Object>();

	public ParameterBlockJAI(String operationName) {
		this.operationName = operationName;
	}

	public ParameterBlockJAI setParameter(String name, Object value) {
		named.put(name, value);
		return this;
	}
}
