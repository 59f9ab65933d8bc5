/*
 * Holds one signed-in account; copyFrom replaces all four fields at once, nulls included.
 */
package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK client: the account a platform is signed in with.
 */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    PlatformDb() {
    }

    PlatformDb(String userId, String userName, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
    }

    void copyFrom(PlatformDb other) {
        userId = other.userId;
        userName = other.userName;
        userIcon = other.userIcon;
        token = other.token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
