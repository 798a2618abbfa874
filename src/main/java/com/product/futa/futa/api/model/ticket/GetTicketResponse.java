/*
 * Describes one booking in full: the same 33 record fields as GetHistoryTicketResponse, plus
 * CurDate and a list of per-ticket TicketDetail entries. Values are stored and returned unchanged,
 * and no field is computed from another. So NumberOfTicket is not checked against the size of
 * TicketDetails, and the money amounts are not checked against the per-ticket prices. The two
 * response classes share no supertype, so a change to a common field has to be repeated in the
 * other.
 */
package com.product.futa.futa.api.model.ticket;

import java.util.ArrayList;
import java.util.List;

public class GetTicketResponse {

    private String BankCode;

    private String BookingNo;

    /**
     * The lowercase fields city, country and state need this. in their setters because each
     * parameter shares the field's name. Without it, the assignment would target the parameter and
     * the field would stay null.
     */
    private String city;

    private String ClientApp;

    private String ClientIP;

    /**
     * Commission, Discount, RealTotalMoney, Surcharge, Total and TotalMoney are primitive ints. An
     * absent amount reads 0, and each tops out at 2,147,483,647, while TicketDetail.price is an
     * Integer that can be null.
     */
    private int Commission;

    private String ConfirmCode;

    private String country;

    /**
     * CurDate is a free-form String set by the caller; this class never reads a clock to fill it.
     */
    private String CurDate;

    private String CustAddress;

    private String CustCMND;

    private String CustEmail;

    private String CustMobile;

    private String CustMobile2;

    private String CustName;

    private String CustPickup;

    /**
     * An int, so a booking without a pickup office reads 0; CustPickup carries the pickup text
     * separately.
     */
    private int CustPickupOfficeId;

    private int Discount;

    private String GioDi;

    private int Id;

    private String NgayDi;

    /**
     * Kept as received: a booking with NumberOfTicket 3 and two TicketDetails entries is held
     * without complaint.
     */
    private int NumberOfTicket;

    private String PayStatus;

    private String PaymentType;

    private String PromoCode;

    private int RealTotalMoney;

    private String SessionId;

    private String state;

    /**
     * Status is a String here, while BookTicketResponse keeps its Status as an int, so the two are
     * not directly comparable.
     */
    private String Status;

    private int Surcharge;

    /**
     * Starts empty rather than null, so a booking with no detail rows yields []. A null passed to
     * setTicketDetails replaces this default and makes the getter return null.
     */
    private List<TicketDetail> TicketDetails = new ArrayList<>();

    private int Total;

    private int TotalMoney;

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

    public String getCurDate() {
        return CurDate;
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

    /**
     * Returns the live list, so adding or removing entries through it changes this response.
     */
    public List<TicketDetail> getTicketDetails() {
        return TicketDetails;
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

    public void setCurDate(String curDate) {
        CurDate = curDate;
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

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setTicketDetails(List<TicketDetail> ticketDetails) {
        TicketDetails = ticketDetails;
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

    /**
     * TicketDetail is a non-static inner class, so each entry holds a reference to the
     * GetTicketResponse that created it. Outside that class's instance methods, one must be
     * created as response.new TicketDetail().
     */
    public class TicketDetail{
        /**
         * carBookingId, idStrib and price are lowercase, so their setters use this. to get past
         * the same-named parameter; the other fields are assigned directly.
         */
        private Integer carBookingId;

        private Integer Id;

        private Integer idStrib;

        /**
         * IsCanPay and IsSubmited are Boolean wrappers with three states: true, false, or null
         * when never set. Unboxing a null one in an if condition throws a NullPointerException.
         */
        private Boolean IsCanPay;

        private Boolean IsSubmited;

        private Integer OnlineSessionId;

        private Integer price;

        /**
         * ReplaceId is an Integer left null when unset, and nothing in this class follows or
         * resolves it.
         */
        private Integer ReplaceId;

        private Integer TicketId;

        private String TicketName;

        public Integer getCarBookingId() {
            return carBookingId;
        }

        public Integer getId() {
            return Id;
        }

        public Integer getIdStrib() {
            return idStrib;
        }

        /**
         * The getter returns the Boolean wrapper itself, so a null stays null rather than turning
         * into false.
         */
        public Boolean getIsCanPay() {
            return IsCanPay;
        }

        public Boolean getIsSubmited() {
            return IsSubmited;
        }

        public Integer getOnlineSessionId() {
            return OnlineSessionId;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getReplaceId() {
            return ReplaceId;
        }

        public Integer getTicketId() {
            return TicketId;
        }

        public String getTicketName() {
            return TicketName;
        }

        public void setCarBookingId(Integer carBookingId) {
            this.carBookingId = carBookingId;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setIdStrib(Integer idStrib) {
            this.idStrib = idStrib;
        }

        public void setIsCanPay(Boolean isCanPay) {
            IsCanPay = isCanPay;
        }

        public void setIsSubmited(Boolean isSubmited) {
            IsSubmited = isSubmited;
        }

        public void setOnlineSessionId(Integer onlineSessionId) {
            OnlineSessionId = onlineSessionId;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setReplaceId(Integer replaceId) {
            ReplaceId = replaceId;
        }

        public void setTicketId(Integer ticketId) {
            TicketId = ticketId;
        }

        public void setTicketName(String ticketName) {
            TicketName = ticketName;
        }

    }
}
