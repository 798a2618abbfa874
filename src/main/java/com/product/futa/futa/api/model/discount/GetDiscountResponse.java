/*
 * Plain data holder for one discount entry: an int Id plus text fields for code, name,
 * description, two image references, a URL and validity dates, each reached through a getter and
 * setter pair with no checks or conversion.
 */
package com.product.futa.futa.api.model.discount;

public class GetDiscountResponse {
    /**
     * Primitive int, so an entry whose id was never set reads 0.
     */
    private int Id;
    /**
     * Kept separate from Image; the two image fields are stored and returned independently.
     */
    private String AndroidImage;
    private String Code;
    private String Description;
    private String Image;
    private String IsPrgUpdatedDate;
    private String Name;
    private String Url;
    /**
     * Both validity dates stay plain strings with no parsing, so comparing them or checking that
     * ValidFromDate comes before ValidToDate is left to callers.
     */
    private String ValidFromDate;
    private String ValidToDate;

    public String getAndroidImage() {
        return AndroidImage;
    }

    public String getCode() {
        return Code;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public String getImage() {
        return Image;
    }

    public String getIsPrgUpdatedDate() {
        return IsPrgUpdatedDate;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public String getValidFromDate() {
        return ValidFromDate;
    }

    public String getValidToDate() {
        return ValidToDate;
    }

    public void setAndroidImage(String androidImage) {
        this.AndroidImage = androidImage;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public void setIsPrgUpdatedDate(String isPrgUpdatedDate) {
        this.IsPrgUpdatedDate = isPrgUpdatedDate;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public void setValidFromDate(String validFromDate) {
        this.ValidFromDate = validFromDate;
    }

    public void setValidToDate(String validToDate) {
        this.ValidToDate = validToDate;
    }
}
