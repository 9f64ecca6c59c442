package com.example.waterfertilizer.base;

/**
 * One points record of user/integralList, read by Gson.
 */
public class UserIntegralList {
    private int points;
    private int type;

    public int getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }
}
