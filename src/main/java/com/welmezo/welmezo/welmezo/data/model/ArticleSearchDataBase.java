/*
 * Maps rows of the BOOK table through ORMLite, adding three normalized text columns to the usual
 * article fields. Fields without a columnName use their field name as the column name. The
 * normalized fields set columnName explicitly, so their Java names differ from their columns, and
 * queries must use the column names.
 */
package com.welmezo.welmezo.welmezo.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BOOK")
public class ArticleSearchDataBase {

    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private int BOOKID;
    @DatabaseField
    private String TITLE;
    @DatabaseField
    private int PARENT;
    /**
     * Unlike the other numeric fields here, WEIGHT is boxed, so it can hold null and getWEIGHT may
     * return null.
     */
    @DatabaseField
    private Integer WEIGHT;
    @DatabaseField
    private String BODY;

    /**
     * The three normalized columns declare an empty-string default. nomalizedTitle maps to the
     * column normalizedTitle, and normalizedBodyWithoutAl maps to normalizedBodyWithout.
     */
    @DatabaseField(columnName = "normalizedBody",defaultValue = "")
    private String normalizedBody;
    @DatabaseField(columnName = "normalizedTitle",defaultValue = "")
    private String nomalizedTitle;
    @DatabaseField(columnName = "normalizedBodyWithout",defaultValue = "")
    private String normalizedBodyWithoutAl;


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

    public Integer getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(Integer WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public String getBODY() {
        return BODY;
    }

    public void setBODY(String BODY) {
        this.BODY = BODY;
    }

    @Override
    public String toString() {
        // Prints every mapped field, including the full body texts, so the output can be long.
        return "ArticleSearchDataBase{" +
                "ID=" + ID +
                ", BOOKID=" + BOOKID +
                ", TITLE='" + TITLE + '\'' +
                ", PARENT=" + PARENT +
                ", WEIGHT=" + WEIGHT +
                ", normalizedBodyWithoutAl='" + normalizedBodyWithoutAl + '\'' +
                ", BODY='" + BODY + '\'' +
                ", normalizedBody='" + normalizedBody + '\'' +
                ", nomalizedTitle='" + nomalizedTitle + '\'' +
                '}';
    }

    public String getNormalizedBody() {
        return normalizedBody;
    }

    public void setNormalizedBody(String normalizedBody) {
        this.normalizedBody = normalizedBody;
    }

    public String getNomalizedTitle() {
        return nomalizedTitle;
    }

    public void setNomalizedTitle(String nomalizedTitle) {
        this.nomalizedTitle = nomalizedTitle;
    }

    public String getNormalizedBodyWithoutAl() {
        return normalizedBodyWithoutAl;
    }

    public void setNormalizedBodyWithoutAl(String normalizedBodyWithoutAl) {
        this.normalizedBodyWithoutAl = normalizedBodyWithoutAl;
    }
}
