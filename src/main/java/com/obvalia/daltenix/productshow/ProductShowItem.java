/*
 * A list model item that also reads a msg string from its JSON and tracks one selected Product.
 * toggleSelection clears the selection when a product with the same id is chosen again. Otherwise
 * it selects the new product and calls notifyListUpdate.
 */
package com.obvalia.daltenix.productshow;

import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.daltenix.base.model.Product;

import org.json.JSONObject;

public class ProductShowItem extends DalteNixListModel {

    private String message = "";
    public ProductShowItem(int index, long uiid, int type) {
        super(index, uiid, type);

    }
    @Override
    protected void parseExtension(JSONObject jsonObject) {
        super.parseExtension(jsonObject);
        message = jsonObject.optString("msg");
    }

    public String getMessage(){
        return message;
    }



    private Product selectedProduct = null;

    /**
     * Returns -1 when nothing is selected.
     */
    public long getSelectedProductId() {
        return selectedProduct != null ? selectedProduct.getProductId() : -1;
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public void toggleSelection(Product item){
        // Compares by product id, not by object identity, so a different Product object with the
        // selected id also clears the selection.
        if ((selectedProduct != null) &&(selectedProduct.getProductId() == item.getProductId())) {
            selectedProduct = null;
        }
        else {
            selectedProduct = item;
            notifyListUpdate();
        }
    }


}
