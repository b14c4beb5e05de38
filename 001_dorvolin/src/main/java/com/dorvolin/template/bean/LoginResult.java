package com.dorvolin.template.bean;

/**
 * The login result handed to the game: the game page to load (the server's h5_game_url).
 */
public class LoginResult {
    private final String gameUrl;

    /**
     * The value is set once and never changed.
     */
    public LoginResult(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGameUrl() { return gameUrl; }
}
