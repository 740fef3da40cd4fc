/*
 * Data holder for a local with an id and two strings, nm_local and ds_local. The id has no setter,
 * so it is fixed by the constructor or left at zero by the empty one.
 */
package com.fenravel.caixaqj.domain;

public class Local {

    private int id;
    private String nm_local, ds_local;

    public Local(){

    }

    public Local(int id, String nm_local, String ds_local)
    {
        this.id = id;
        this.nm_local = nm_local;
        this.ds_local = ds_local;
    }

    public int getId() {
        return id;
    }

    public String getNm_local() {
        return nm_local;
    }

    public void setNm_local(String nm_local) {
        this.nm_local = nm_local;
    }

    public String getDs_local() {
        return ds_local;
    }

    public void setDs_local(String ds_local) {
        this.ds_local = ds_local;
    }
}
