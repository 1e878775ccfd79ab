/*
 * Whether a user is signed in. The sign-in itself is the host's: it sets the state here after it.
 */
package com.telvonix.sdk.net.login;

public class TPFLogin {

    private static final TPFLogin instance = new TPFLogin();
    private volatile boolean login;

    public static TPFLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
