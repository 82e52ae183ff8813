/*
 * Returns the server's feature list from getFeatures() as the output. dispatch() prints it after
 * trimming one trailing newline. The command can be typed as feat or features.
 */
package com.elrorio.ftcl.commands;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.ftcl.Command;

/**
 * Console command feat: list the server's extensions.
 */
public class FeatureCommand extends Command {

    public FeatureCommand(FileTransfer transfer) {
        super(transfer);
    }

    public String[] getNames() {
        return new String[]{"feat", "features"};
    }

    public String getDescription() {
        return "list the server's extensions";
    }

    public String execute(String[] args) throws Exception {
        return transfer.getFeatures();
    }
}
