package com.tormeVel.easymeasure.utils;

public class BleMacUtil {
    private String mac_address;
    /**
     * Accepts 12 bare characters, or a string starting with "MAC" whose characters 4 to 15 are
     * used; for example "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
     */
    public String checkMacAddress(String str){
        if(str.length()==12){
            mac_address = getMacAddress(str);
        }else if(str.length()>12){
            // A string over 12 characters without the "MAC" prefix, or too short to hold
            // characters 4 to 15, leaves mac_address unchanged, so the previous result is returned
            // again.
            if(str.substring(0,3).equals("MAC") && str.length()>=16){
                mac_address = getMacAddress(str.substring(4,16));
            }
        }else{
            mac_address ="";
        }
        return mac_address;
    }

    //String字符串转为MAC地址
    private String getMacAddress(String hex){
        //每两个字符后插入冒号，再去掉末尾的冒号
        String regex = "(.{2})";
        String withColons = hex.replaceAll(regex,"$1:");
        return withColons.substring(0,withColons.length()-1);
    }
}
