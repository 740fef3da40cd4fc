/*
 * Data holder for a product: an id, two strings and a boxed price. AdapterProduct reads the name
 * and the price, and divides a stored line total by the price to get the shown quantity, so the
 * price must be set before a product is bound there.
 */
package com.fenravel.caixaqj.domain;

public class Product {

    private int id;
    private String nm_product, ds_product;
    private Double vn_price;

    public Product() {

    }

    public Product(int id, String nm_product, String ds_product, Double vn_price) {
        this.id = id;
        this.nm_product = nm_product;
        this.ds_product = ds_product;
        this.vn_price = vn_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNm_product() {
        return nm_product;
    }

    public void setNm_product(String nm_product) {
        this.nm_product = nm_product;
    }

    public String getDs_product() {
        return ds_product;
    }

    public void setDs_product(String ds_product) {
        this.ds_product = ds_product;
    }

    public Double getVn_price() {
        return vn_price;
    }

    public void setVn_price(Double vn_price) {
        this.vn_price = vn_price;
    }
}
