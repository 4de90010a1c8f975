/*
 * Parses printer address strings: an address with a dot counts as Wi-Fi and any other as
 * Bluetooth, and host and port are split at a colon.
 */
package com.dravalor.jpos.printer;

public class NFCPrinter
{
  /**
   * Colon-free input needs at least 12 characters, so "001122aabbcc" becomes "00:11:22:AA:BB:CC";
   * shorter input throws StringIndexOutOfBoundsException.
   */
  public String getBT(String addrBT)
  {
    StringBuffer sBT = new StringBuffer();
    if (addrBT.indexOf(":") != -1) {
      return addrBT.toUpperCase();
    }
    sBT.append(addrBT.charAt(0)).append(addrBT.charAt(1)).append(':').append(addrBT.charAt(2)).append(addrBT.charAt(3)).append(':').append(addrBT.charAt(4)).append(addrBT.charAt(5)).append(':').append(addrBT.charAt(6)).append(addrBT.charAt(7)).append(':').append(addrBT.charAt(8)).append(addrBT.charAt(9)).append(':').append(addrBT.charAt(10)).append(addrBT.charAt(11));
    
    return sBT.toString().toUpperCase();
  }
  
  public boolean isBT(String address){
      if(address.indexOf(":")!=-1){
          return address.indexOf(".")==-1;
      }else{
          return address.indexOf(".")==-1;
      }
  }
    
  public String getIP(String address)
  {
    // Byte 58 is an ASCII colon, matching the indexOf check.
    byte[] ch = { 58 };
    if (address.indexOf(":") != -1) {
      return address.split(new String(ch))[0];
    }
    return address;
  }
  
  public boolean isWiFi(String address){
        if(address.indexOf(":")!=-1){
            return address.indexOf(".")!=-1;
        }else{
            return address.indexOf(".")!=-1;
        }
  }
    
  public int getPortnum(String address)
  {
    byte[] ch = { 58 };
    if (address.indexOf(":") != -1) {
      return Integer.parseInt(address.split(new String(ch))[1]);
    }
      
    return 9100;
  }
}
