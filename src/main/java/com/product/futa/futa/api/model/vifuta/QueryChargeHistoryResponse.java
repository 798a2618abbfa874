/*
 * One charge-history record: an amount, a code, a name, ids, a status, a type, and created and
 * updated stamps. Each is stored and returned unchanged through its own getter and setter. Nothing
 * here validates or converts the fields, or links them to each other.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryChargeHistoryResponse {

    /**
     * The amount is an int, so it is limited to the Java int range.
     */
    private int ChargeMoney;
    /**
     * Code and Name are strings and stay null when never set.
     */
    private String Code;
    private int CustomerId;
    private int Id;
    /**
     * Created and updated dates stay as the received strings, so callers must parse them.
     */
    private String IsPrgCreatedDate;
    /**
     * User ids are plain ints, and a field left unset reads as 0.
     */
    private int IsPrgCreatedUserId;
    private int IsPrgUpdatedChargeUserId;
    private String IsPrgUpdatedDate;
    private int IsPrgUpdatedUserId;
    private String Name;
    /**
     * Status and Type are raw ints whose meaning is not defined in this class.
     */
    private int Status;
    private int Type;

    public int getChargeMoney() {
        return ChargeMoney;
    }

    public String getCode() {
        return Code;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public int getId() {
        return Id;
    }

    public String getIsPrgCreatedDate() {
        return IsPrgCreatedDate;
    }

    public int getIsPrgCreatedUserId() {
        return IsPrgCreatedUserId;
    }

    public int getIsPrgUpdatedChargeUserId() {
        return IsPrgUpdatedChargeUserId;
    }

    public String getIsPrgUpdatedDate() {
        return IsPrgUpdatedDate;
    }

    public int getIsPrgUpdatedUserId() {
        return IsPrgUpdatedUserId;
    }

    public String getName() {
        return Name;
    }

    public int getStatus() {
        return Status;
    }

    public int getType() {
        return Type;
    }

    public void setChargeMoney(int chargeMoney) {
        ChargeMoney = chargeMoney;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsPrgCreatedDate(String isPrgCreatedDate) {
        IsPrgCreatedDate = isPrgCreatedDate;
    }

    public void setIsPrgCreatedUserId(int isPrgCreatedUserId) {
        IsPrgCreatedUserId = isPrgCreatedUserId;
    }

    public void setIsPrgUpdatedChargeUserId(int isPrgUpdatedChargeUserId) {
        IsPrgUpdatedChargeUserId = isPrgUpdatedChargeUserId;
    }

    public void setIsPrgUpdatedDate(String isPrgUpdatedDate) {
        IsPrgUpdatedDate = isPrgUpdatedDate;
    }

    public void setIsPrgUpdatedUserId(int isPrgUpdatedUserId) {
        IsPrgUpdatedUserId = isPrgUpdatedUserId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setType(int type) {
        Type = type;
    }
}
