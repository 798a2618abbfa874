/*
 * Describes one seat in a layout: its row, column and floor numbers, a chair label and an id, and
 * integer values for booking status, lock, selection and discount. isChoose is the only boolean
 * field and the only one named in lower case, and it starts false.
 */
package com.product.futa.futa.api.model.seat;

public class GetSeatResponse {
    private int ColumnNo;
    private String Chair;
    private int Discount;
    private int InSelect;
    private String Id;
    private int LockChair;
    /**
     * RowNo, ColumnNo and FloorNo are ints that read 0 when unset, so a seat whose position was
     * never filled in looks like one at position zero.
     */
    private int RowNo;
    private int BookStatus;
    private int FloorNo;
    /**
     * This field is written only through setIsChoose and read only through isChoose(), and both
     * act on it directly.
     */
    private boolean isChoose;

    public int getBookStatus() {
        return BookStatus;
    }

    public String getChair() {
        return Chair;
    }

    public int getColumnNo() {
        return ColumnNo;
    }

    public int getDiscount() {
        return Discount;
    }

    public int getFloorNo() {
        return FloorNo;
    }

    public String getId() {
        return Id;
    }

    public int getInSelect() {
        return InSelect;
    }

    public int getLockChair() {
        return LockChair;
    }

    public int getRowNo() {
        return RowNo;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setBookStatus(int bookStatus) {
        BookStatus = bookStatus;
    }

    public void setChair(String chair) {
        Chair = chair;
    }

    public void setColumnNo(int columnNo) {
        ColumnNo = columnNo;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public void setFloorNo(int floorNo) {
        FloorNo = floorNo;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInSelect(int inSelect) {
        InSelect = inSelect;
    }

    public void setIsChoose(boolean choose) {
        isChoose = choose;
    }

    public void setLockChair(int lockChair) {
        LockChair = lockChair;
    }

    public void setRowNo(int rowNo) {
        RowNo = rowNo;
    }
}
