package com.fenmenia.Model;

/**
 * Read-only user record: fields are set only through the constructor, and the no-argument
 * constructor leaves every field null.
 */
public class Users {
    private String username, password, icono, name, mobile, area;

    public Users() {
    }

    public Users(String username, String password, String icono, String name, String mobile, String area) {
        this.username = username;
        this.password = password;
        this.icono = icono;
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

    public String getIcono() {
        return icono;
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
