/*
 * Plain holder for one saved price entry with code, ex, codename and position, which
 * CustomPriceStore writes to and reads from the customprice table.
 */
package com.fx678.finance.forex.custom.bean;

public class CustomPrice {
   private int id;
   private String code;
   private String ex;
   private String codename;
   /**
    * Stored in the custom_position column. The store's read methods fill only code, codename and
    * ex, so position stays 0 on objects read back.
    */
   private int position;

   public CustomPrice() {
   }

   public String getCode() {
      return this.code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public String getEx() {
      return this.ex;
   }

   public void setEx(String ex) {
      this.ex = ex;
   }

   public String getCodename() {
      return this.codename;
   }

   public void setCodename(String codename) {
      this.codename = codename;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   @Override
   public String toString() {
      return "A1004CustomPrice{id=" + this.id + ", code=\'" + this.code + '\'' + ", ex=\'" + this.ex + '\'' + ", codename=\'" + this.codename + '\'' + ", position=\'" + this.position + '\'' + '}';
   }
}
