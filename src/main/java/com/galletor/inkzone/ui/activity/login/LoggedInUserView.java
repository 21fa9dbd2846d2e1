/*
 * Wraps the one string that a successful code request or phone login passes to the screen.
 */
package com.galletor.inkzone.ui.activity.login;

class LoggedInUserView {

    private String nickname;

    LoggedInUserView(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

}
