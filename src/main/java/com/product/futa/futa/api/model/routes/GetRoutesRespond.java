/*
 * Lists one route entry by its code, id, kind, a text form of the kind and a name, all as strings
 * stored unchanged.
 */
package com.product.futa.futa.api.model.routes;

public class GetRoutesRespond {
    private String Code;
    /**
     * Id is a String here, while CheckRouteRespond keeps its Id as an int, so moving an id between
     * the two needs explicit parsing.
     */
    private String Id;
    private String Kind;
    private String KindText;
    private String Name;

    public String getCode() {
        return Code;
    }

    public String getId() {
        return Id;
    }

    public String getKind() {
        return Kind;
    }

    public String getKindText() {
        return KindText;
    }

    public String getName() {
        return Name;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setKindText(String kindText) {
        KindText = kindText;
    }

    public void setName(String name) {
        Name = name;
    }
}
