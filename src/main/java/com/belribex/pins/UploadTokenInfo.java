/*
 * Serializable holder for upload credentials: a token string, a domain, a long deadline and an
 * expires string, with plain getters and setters that do no checking.
 */
package com.belribex.pins;

import java.io.Serializable;

public class UploadTokenInfo
  implements Serializable
{
  /**
   * Fixed id so serialized instances stay readable while the class shape is unchanged.
   */
  public static final long serialVersionUID = -7260121982265363781L;
  public long deadline;
  public String domain;
  public String expires;
  public String uploadToken;
  
  public long getDeadline()
  {
    return this.deadline;
  }
  
  public String getDomain()
  {
    return this.domain;
  }
  
  public String getExpires()
  {
    return this.expires;
  }
  
  public String getUploadToken()
  {
    return this.uploadToken;
  }
  
  public void setDeadline(long paramLong)
  {
    this.deadline = paramLong;
  }
  
  public void setDomain(String paramString)
  {
    this.domain = paramString;
  }
  
  public void setExpires(String paramString)
  {
    this.expires = paramString;
  }
  
  public void setUploadToken(String paramString)
  {
    this.uploadToken = paramString;
  }
}
