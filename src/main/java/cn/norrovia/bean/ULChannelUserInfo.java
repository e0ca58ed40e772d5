/*
 * Plain holder for a channel user's id, nickname, avatar URL and gender code; unset strings stay
 * null and gender stays 0.
 */
package cn.norrovia.bean;

public class ULChannelUserInfo {
    private String uid;
    private String nickName;
    private String avatarUrl;
    private int gender;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

}
