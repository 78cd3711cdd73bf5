/*
 * Holds one user's username, password, lcono, name, mobile number and area, set only by the
 * six-argument constructor and read back through getters.
 */
package com.fenmenia.Model;

public class Users {
    private String username, password, lcono, name, mobile, area;

    /**
     * Leaves every field null.
     */
    public Users() {
    }

    public Users(String username, String password, String lcono, String name, String mobile, String area) {
        this.username = username;
        this.password = password;
        this.lcono = lcono;
        this.name = name;
        this.mobile = mobile;
        this.area = area;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLcono() {
        return lcono;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }
}
