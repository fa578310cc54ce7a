package com.meltevia.integrate.bean;

/**
 * The result of binding or unbinding an account, as the channel reports it (JSON text).
 */
public class BindAccResult {
    private String data;

    public String getData() {
        return data;
    }
}
