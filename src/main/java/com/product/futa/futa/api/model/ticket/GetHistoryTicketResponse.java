/*
 * Describes one booked ticket record: customer contact fields, a pickup office, route identifiers,
 * departure day and time, a seat count, payment and status text, and several money amounts. Every
 * value is stored and returned unchanged, with no derived field and no cross-check between fields.
 * GetTicketResponse declares these same 33 fields plus CurDate and TicketDetails but shares no
 * type with this class. A field added or retyped here must therefore be changed there too to keep
 * the two aligned.
 */
package com.product.futa.futa.api.model.ticket;

public class GetHistoryTicketResponse {

    private String BankCode;

    private String BookingNo;

    /**
     * city, country and state are the only lowercase fields. Their setters need this. because the
     * parameter has the same name; dropping it would assign the parameter to itself and leave the
     * field null.
     */
    private String city;

    private String ClientApp;

    private String ClientIP;

    /**
     * Commission, Discount, RealTotalMoney, Surcharge, Total and TotalMoney are plain ints. An
     * unset amount reads 0, which cannot be told apart from a real 0, and none can hold more than
     * 2,147,483,647.
     */
    private int Commission;

    private String ConfirmCode;

    private String country;

    private String CustAddress;

    private String CustCMND;

    private String CustEmail;

    private String CustMobile;

    private String CustMobile2;

    private String CustName;

    private String CustPickup;

    /**
     * Unlike the pickup text in CustPickup, the office id is an int, so a record without one reads
     * 0 rather than null.
     */
    private int CustPickupOfficeId;

    private int Discount;

    /**
     * GioDi and NgayDi are plain Strings; no date or time parsing happens here.
     */
    private String GioDi;

    /**
     * Id is an int kept separately from the String BookingNo; nothing here links or checks the
     * two.
     */
    private int Id;

    private String NgayDi;

    /**
     * NumberOfTicket is stored as received, and this class has no per-seat list to compare it
     * against.
     */
    private int NumberOfTicket;

    /**
     * PayStatus and Status are free text with no enforced set of values. Status here is a String,
     * although BookTicketResponse types its Status as int.
     */
    private String PayStatus;

    private String PaymentType;

    private String PromoCode;

    private int RealTotalMoney;

    private String SessionId;

    private String state;

    private String Status;

    private int Surcharge;

    private int Total;

    private int TotalMoney;

    /**
     * TuyenDuongId is a String, while route ids in GetScheduleDetailResponse are Integer.
     */
    private String TuyenDuongId;

    private String TuyenDuongName;

    public String getBankCode() {
        return BankCode;
    }

    public String getBookingNo() {
        return BookingNo;
    }

    public String getCity() {
        return city;
    }

    public String getClientApp() {
        return ClientApp;
    }

    public String getClientIP() {
        return ClientIP;
    }

    public int getCommission() {
        return Commission;
    }

    public String getConfirmCode() {
        return ConfirmCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCustAddress() {
        return CustAddress;
    }

    public String getCustCMND() {
        return CustCMND;
    }

    public String getCustEmail() {
        return CustEmail;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public String getCustMobile2() {
        return CustMobile2;
    }

    public String getCustName() {
        return CustName;
    }

    public String getCustPickup() {
        return CustPickup;
    }

    public int getCustPickupOfficeId() {
        return CustPickupOfficeId;
    }

    public int getDiscount() {
        return Discount;
    }

    public String getGioDi() {
        return GioDi;
    }

    public int getId() {
        return Id;
    }

    public String getNgayDi() {
        return NgayDi;
    }

    public int getNumberOfTicket() {
        return NumberOfTicket;
    }

    public String getPayStatus() {
        return PayStatus;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public int getRealTotalMoney() {
        return RealTotalMoney;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return Status;
    }

    public int getSurcharge() {
        return Surcharge;
    }

    public int getTotal() {
        return Total;
    }

    public int getTotalMoney() {
        return TotalMoney;
    }

    public String getTuyenDuongId() {
        return TuyenDuongId;
    }

    public String getTuyenDuongName() {
        return TuyenDuongName;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientApp(String clientApp) {
        ClientApp = clientApp;
    }

    public void setClientIP(String clientIP) {
        ClientIP = clientIP;
    }

    public void setCommission(int commission) {
        Commission = commission;
    }

    public void setConfirmCode(String confirmCode) {
        ConfirmCode = confirmCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustAddress(String custAddress) {
        CustAddress = custAddress;
    }

    public void setCustCMND(String custCMND) {
        CustCMND = custCMND;
    }

    public void setCustEmail(String custEmail) {
        CustEmail = custEmail;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public void setCustMobile2(String custMobile2) {
        CustMobile2 = custMobile2;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public void setCustPickup(String custPickup) {
        CustPickup = custPickup;
    }

    public void setCustPickupOfficeId(int custPickupOfficeId) {
        CustPickupOfficeId = custPickupOfficeId;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public void setGioDi(String gioDi) {
        GioDi = gioDi;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setNgayDi(String ngayDi) {
        NgayDi = ngayDi;
    }

    public void setNumberOfTicket(int numberOfTicket) {
        NumberOfTicket = numberOfTicket;
    }

    public void setPayStatus(String payStatus) {
        PayStatus = payStatus;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public void setRealTotalMoney(int realTotalMoney) {
        RealTotalMoney = realTotalMoney;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setSurcharge(int surcharge) {
        Surcharge = surcharge;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public void setTotalMoney(int totalMoney) {
        TotalMoney = totalMoney;
    }

    public void setTuyenDuongId(String tuyenDuongId) {
        TuyenDuongId = tuyenDuongId;
    }

    public void setTuyenDuongName(String tuyenDuongName) {
        TuyenDuongName = tuyenDuongName;
    }
}
