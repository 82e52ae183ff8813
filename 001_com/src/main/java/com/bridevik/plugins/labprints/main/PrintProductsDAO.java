/*
 * Loads print or proof products from the lab definition into a sorted two-level index. The first
 * level is keyed by category1, the second by category2, and each entry holds a product list; the
 * default product is kept as well. loadProducts must run before any query method, since
 * loadedProducts stays null until then, and each load replaces the index.
 */
package com.bridevik.plugins.labprints.main;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * In-memory container for the available print and proof products.
 */
public class PrintProductsDAO
{
	private static final boolean DEBUG = false;
	private PrintProduct defaultPrintProduct = null;
	private PrintProduct defaultProofProduct = null;
	
	private ProductStruct loadedProducts = null;
	
	public PrintProductsDAO()
	{
		
	}
	
	public void loadProducts(int projectType)
	{
		if(projectType == 11)
		{
			loadPrintProducts();
		}
		else
		{
			loadProofProducts();
		}
	}
	/**
	 * Reads keys B1, B2 and so on, stopping at the first missing number: with B1, B2 and B4
	 * present, only B1 and B2 load. The default is the product whose key is stored under
	 * PrintfDefault, and the Prints and PrintProducts sections must exist.
	 */
	private void loadPrintProducts()
	{
		MySettings labInfo = PrintsUtils.getLabInfo();
		Map printMap = labInfo.getMap("Prints");
		Map PrintOptions =  (Map) printMap.get("PrintOptions");
		Map products =  (Map) printMap.get("PrintProducts");
		ArrayList<PrintProduct> printProducts = new ArrayList<PrintProduct>(50);
		int index= 1;
		Map product = (Map)products.get("B" + index);
		while(product != null)
		{
			printProducts.add(new PrintProduct(product));
			product = (Map)products.get("B" + ++index);
		}
		loadedProducts = new ProductStruct(printProducts);
		String defaultPrint = (String) printMap.get("PrintfDefault");
		Map defaultPrintMap = (Map)products.get(defaultPrint);
		defaultPrintProduct = new PrintProduct(defaultPrintMap);
	}
	/**
	 * Uses the same scheme for proofs: keys P1, P2 and so on under Proofs/proofProducts, with the
	 * default named by proofDefault.
	 */
	private void loadProofProducts()
	{
		MySettings labInfo = PrintsUtils.getLabInfo();
		Map printMap = labInfo.getMap("Proofs");
		Map PrintOptions =  (Map) printMap.get("ProofOptions");
		Map products =  (Map) printMap.get("proofProducts");
		ArrayList<PrintProduct> printProducts = new ArrayList<PrintProduct>(50);
		int index= 1;
		Map product = (Map)products.get("P" + index);
		while(product != null)
		{
			printProducts.add(new PrintProduct(product));
			product = (Map)products.get("P" +  ++index);
		}
		loadedProducts = new ProductStruct(printProducts);
		String defaultProof = (String) printMap.get("proofDefault");
		Map defaultProofMap = (Map)products.get(defaultProof);
		defaultProofProduct = new PrintProduct(defaultProofMap);
	}
	/**
	 * Only the default for the last loaded type is set; the other stays null.
	 */
	public PrintProduct getDefaultProduct(int projectType)
	{		
		PrintProduct result = (projectType == 11 ? 
		                getDefaultPrintProduct()
		                	: getDefaultProofProduct()
		                );
		return result;
	}
	public PrintProduct getDefaultPrintProduct()
	{
		return defaultPrintProduct;
	}

	public PrintProduct getDefaultProofProduct()
	{
		return defaultProofProduct;
	}
	public Set<String> getProofTypes()
	{
		return loadedProducts.getProofTypes();
	}
	public Set<String> getPapers(String proofType)
	{
		return loadedProducts.getPapers(proofType);
	}
	public ArrayList<PrintProduct> getProducts(String proofType, String paper)
	{
	
		return loadedProducts.getProducts(proofType,paper);
	}
	/**
	 * As TreeMaps, both category1 and category2 keys come back sorted, while each product list
	 * keeps load order.
	 */
	private class ProductStruct extends TreeMap<String,Map<String,ArrayList<PrintProduct>>>
	{
		ProductStruct(ArrayList<PrintProduct> productList)
		{
			init(productList);
		}
		private void init(ArrayList<PrintProduct> productList)
		{
			Map<String,ArrayList<PrintProduct>> papers = null;
			ArrayList<PrintProduct> products = null;
			for (PrintProduct product : productList)
			{
				// A missing key and a key mapped to null both start a new category2 map. Example:
				// A/Glossy, A/Matte, A/Glossy build {A={Glossy=[first, third], Matte=[second]}}.
				if(!this.containsKey(product.getCategory1()))
				{
					papers = new TreeMap<String,ArrayList<PrintProduct>>();
					this.put(product.getCategory1(),papers);
					products  = new ArrayList<PrintProduct>();
					papers.put(product.getCategory2(),products);
				}
				else if (this.get(product.getCategory1()) == null)
				{
					papers = new TreeMap<String,ArrayList<PrintProduct>>();
					this.put(product.getCategory1(),papers);
					products  = new ArrayList<PrintProduct>();
					papers.put(product.getCategory2(),products);
				}
				else
				{
					papers = this.get(product.getCategory1());
					if(!papers.containsKey(product.getCategory2()))
					{
						products  = new ArrayList<PrintProduct>();
						papers.put(product.getCategory2(),products);
					}
					else
					{
						products = papers.get(product.getCategory2());
					}
				}
				products.add(product);
			}
		}
		Set<String> getProofTypes()
		{
			return keySet();
		}
		/**
		 * proofType must be a key returned by getProofTypes, and getProducts returns null for an
		 * unknown paper.
		 */
		Set<String> getPapers(String proofType)
		{
			return get(proofType).keySet();
		}
		ArrayList<PrintProduct> getProducts(String proofType, String paper)
		{
			return get(proofType).get(paper);
		}
	}
}
