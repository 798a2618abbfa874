/*
 * Plain data holder for a province entry with an id, a base id, a name and a type, all read and
 * written through unchecked accessors.
 */
package com.product.futa.futa.api.model.location;

public class Province {
    /**
     * Id, BaseId and Type are primitive ints, so values never set read 0.
     */
    private int Id;
    private int BaseId;

    private String Name;
    private int Type;


    public int getBaseId() {
        return BaseId;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public void setBaseId(int baseId) {
        this.BaseId = baseId;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
