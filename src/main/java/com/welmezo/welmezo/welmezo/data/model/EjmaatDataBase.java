/*
 * Maps rows of the EJMAAT table through ORMLite. It has the same columns as the FEKH mapping (ID,
 * BOOKID, TITLE, PARENT, WEIGHT, BODY), each named after its field.
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EJMAAT")
public class EjmaatDataBase {

    /**
     * ID is the primary key and is read from the row rather than generated. ORMLite's id-based
     * lookups and updates match on it.
     */
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private int BOOKID;
    @DatabaseField
    private String TITLE;
    @DatabaseField
    private int PARENT;
    @DatabaseField
    private int WEIGHT;


    @DatabaseField
    private String BODY;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getBOOKID() {
        return BOOKID;
    }

    public void setBOOKID(int BOOKID) {
        this.BOOKID = BOOKID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public int getPARENT() {
        return PARENT;
    }

    public void setPARENT(int PARENT) {
        this.PARENT = PARENT;
    }

    public int getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(int WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public String getBODY() {
        return BODY;
    }

    public void setBODY(String BODY) {
        this.BODY = BODY;
    }
}
