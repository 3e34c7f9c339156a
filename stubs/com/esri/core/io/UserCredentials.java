// Stand-in for the mapping library's user credentials: a user name and password, or a token and its referer.
package com.esri.core.io;

import java.io.Serializable;

public class UserCredentials implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String password;
    private String token;
    private String referer;

    public void setUserAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void setUserToken(String token, String referer) {
        this.token = token;
        this.referer = referer;
    }

    public UserCredentials getCopy() {
        UserCredentials copy = new UserCredentials();
        copy.setUserAccount(userName, password);
        copy.setUserToken(token, referer);
        return copy;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getReferer() {
        return referer;
    }
}
