/*
 * Holds a user for the login call. The email and password constructor builds the request, and Gson
 * fills id, sucesso, name, local and orders from the reply, which the getters then expose.
 */
package com.fenravel.caixaqj.domain;

public class User {

    /**
     * sucesso is 1 when the server accepted the request; LoginActivity treats any other value as a
     * failed login.
     */
    private int id, sucesso;
    private String name, email, password;
    private Local local;
    private double orders;

    public User(int id) {
        this.id = id;
    }

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public int getSucesso() {
        return sucesso;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Local getLocal() {
        return local;
    }

    public double getOrders() {
        return orders;
    }
}
