/*
 * Holds booking and bonus-score totals from a score query: one updated-date string and seven ints.
 * Each has a plain getter and setter, with no logic between them.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryScoreResponse {
    /**
     * Kept as the received string. No date parsing happens here.
     */
    private String IsPrgUpdatedDate;
    private int LastBonusScore;
    private int LastBookingMoney;
    /**
     * The available score is stored on its own, not computed as total minus used. The three values
     * agree only if the sender made them agree.
     */
    private int TotalBonusAvailScore;
    private int TotalBonusScore;
    private int TotalBonusUsedScore;
    /**
     * Money totals are ints, so they cannot exceed the Java int range.
     */
    private int TotalBookingMoney;
    /**
     * The ticket count reads as 0 when never set.
     */
    private int TotalBookingTicket;

    public String getIsPrgUpdatedDate() {
        return IsPrgUpdatedDate;
    }

    public int getLastBonusScore() {
        return LastBonusScore;
    }

    public int getLastBookingMoney() {
        return LastBookingMoney;
    }

    public int getTotalBonusAvailScore() {
        return TotalBonusAvailScore;
    }

    public int getTotalBonusScore() {
        return TotalBonusScore;
    }

    public int getTotalBonusUsedScore() {
        return TotalBonusUsedScore;
    }

    public int getTotalBookingMoney() {
        return TotalBookingMoney;
    }

    public int getTotalBookingTicket() {
        return TotalBookingTicket;
    }

    public void setIsPrgUpdatedDate(String isPrgUpdatedDate) {
        IsPrgUpdatedDate = isPrgUpdatedDate;
    }

    public void setLastBonusScore(int lastBonusScore) {
        LastBonusScore = lastBonusScore;
    }

    public void setLastBookingMoney(int lastBookingMoney) {
        LastBookingMoney = lastBookingMoney;
    }

    public void setTotalBonusAvailScore(int totalBonusAvailScore) {
        TotalBonusAvailScore = totalBonusAvailScore;
    }

    public void setTotalBonusScore(int totalBonusScore) {
        TotalBonusScore = totalBonusScore;
    }

    public void setTotalBonusUsedScore(int totalBonusUsedScore) {
        TotalBonusUsedScore = totalBonusUsedScore;
    }

    public void setTotalBookingMoney(int totalBookingMoney) {
        TotalBookingMoney = totalBookingMoney;
    }

    public void setTotalBookingTicket(int totalBookingTicket) {
        TotalBookingTicket = totalBookingTicket;
    }
}
