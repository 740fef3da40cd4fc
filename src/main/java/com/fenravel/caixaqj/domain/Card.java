/*
 * Data holder for a card request or reply. It has an id, a boxed total that stays null unless set,
 * and a sucesso value that no constructor sets, only setSucesso.
 */
package com.fenravel.caixaqj.domain;

public class Card {

    private int sucesso;
    private int id;
    private Double vn_total;

    public Card() {

    }

    public Card(int id) {
        this.id = id;
    }

    public Card(int id, Double vn_total) {
        this.id = id;
        this.vn_total = vn_total;
    }

    public int getSucesso() {
        return sucesso;
    }

    public void setSucesso(int sucesso) {
        this.sucesso = sucesso;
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
}
