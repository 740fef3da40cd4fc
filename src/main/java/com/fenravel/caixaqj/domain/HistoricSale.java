/*
 * Pairs a product id with a sale quantity; it has setters only, no getters.
 */
package com.fenravel.caixaqj.domain;

public class HistoricSale {

    private int product_id, vn_quantity;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setVn_quantity(int vn_quantity) {
        this.vn_quantity = vn_quantity;
    }
}
