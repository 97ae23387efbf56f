/*
 * Turns the "name" value of a JSON config into a list of SignatureParser entries, one for each
 * ';'-separated piece that JsScheme.fromUrl maps to something other than JsScheme.None. Each entry
 * keeps that scheme in type and the arguments found in the piece in args. A null config, or a
 * missing or empty name, gives an empty list.
 */
package com.belribex.pins;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SignatureParser {
    public JsScheme type;
    public String[] args;
    
    public SignatureParser(String name, JsScheme jsScheme) {
        type = jsScheme;
    }
    
    public static List<SignatureParser> parse(JSONObject methodCfgObj) {
        List<SignatureParser> methodsSupported = new ArrayList();
        if(methodCfgObj == null) {
            return methodsSupported;
        } else {
            String names;
            String[] nameList;
            if((names = methodCfgObj.optString("name", "")) != null && !TextUtils.isEmpty(names)) {
                nameList = names.split(";");
            } else {
                return methodsSupported;
            }
            
            for(int i = 0; i < nameList.length; ++i) {
                JsScheme scheme = JsScheme.fromUrl(nameList[i]);
                if(scheme != JsScheme.None) {
                    SignatureParser method = new SignatureParser(nameList[i], scheme);
                    String name = nameList[i];
                    ArrayList args = new ArrayList();
                    // args is filled only when a character coded 40 comes before the last one
                    // coded 41; without such a pair args stays null, and with empty text between
                    // them it becomes an empty array.
                    int openParam = name.indexOf(40);
                    int closeParam = name.lastIndexOf(41);
                    String[] params = null;
                    if(openParam != -1 && closeParam != -1 && closeParam > openParam) {
                        if((name = name.substring(openParam + 1, closeParam)) != null) {
                            params = name.split(",");
                        }
                        
                        if(params != null) {
                            // Each piece is trimmed before quotes are removed, so spaces inside
                            // quotes survive. A piece made only of spaces is not empty, so it is
                            // kept as an empty string: for enclosed text of 'x', then 'y', then a
                            // single space, all comma-separated, args is x, y and an empty string.
                            for(int j = 0; j < params.length; ++j) {
                                if(!TextUtils.isEmpty(params[j])) {
                                    params[j] = params[j].trim();
                                    params[j] = params[j].replaceAll("'", "");
                                    params[j] = params[j].replaceAll("\"", "");
                                    args.add(params[j]);
                                }
                            }
                        }
                        
                        params = (String[])args.toArray(new String[0]);
                    }
                    
                    method.args = params;
                    methodsSupported.add(method);
                }
            }
            
            return methodsSupported;
        }
    }
}
