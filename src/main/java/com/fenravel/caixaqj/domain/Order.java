/*
 * Data holder for a sale: an id, a boxed total, the local, user and card ids, and the list of
 * HistoricSale entries. The empty constructor leaves the ids at zero and the total and list null,
 * so a caller using it must fill each through its setters. The list reference is stored as passed,
 * not copied.
 */
package com.fenravel.caixaqj.domain;

import java.util.List;

public class Order {

    private int id, local_id, user_id, card_id;
    private Double vn_total;
    private List<HistoricSale> historicSales;

    public Order() {

    }

    public Order(int id, Double vn_total, int local_id, int user_id, int card_id, List<HistoricSale> historicSales) {
        this.id = id;
        this.vn_total = vn_total;
        this.local_id = local_id;
        this.user_id = user_id;
        this.card_id = card_id;
        this.historicSales = historicSales;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getVn_total() {
        return vn_total;
    }

    public void setVn_total(Double vn_total) {
        this.vn_total = vn_total;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public List<HistoricSale> getHistoricSales() {
        return historicSales;
    }

    public void setHistoricSales(List<HistoricSale> historicSales) {
        this.historicSales = historicSales;
    }
}
