/*
 * Holds one leaderboard entry as public fields, all set by the constructor. avatar is the number
 * of the entry's image asset.
 */
package org.cocos2dx.cpp;

public class User {
    public String uuid;
    public String name;
    public int rank;
    public int score;
    public int avatar;

    public User(String uuid, String name, int rank, int score, int avatar) {
        this.uuid = uuid;
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.avatar = avatar;
    }
}
