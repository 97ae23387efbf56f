/*
 * Data model for a poster list: DataBean holds a font prefix and a list of PosterBean entries,
 * each carrying image, size, download and music fields. PosterBean can be passed between Android
 * components as a Parcelable, with writeToParcel and the Parcel constructor sharing one fixed
 * field order, and both classes also support Java serialization. PosterAdapter reads the scale,
 * size, image, md5, downloading and progress fields to lay out and badge each grid cell.
 */
package com.belribex.pins;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DataBean
  implements Serializable
{
  /**
   * Fixed serialization id; changing it makes previously serialized DataBean streams fail to
   * deserialize with an InvalidClassException.
   */
  public static final long serialVersionUID = 1623159560211711014L;
  public String fontPrefix;
  /**
   * Null until setList is called; toString then prints null rather than failing.
   */
  public List<PosterBean> list;
  
  public String getFontPrefix()
  {
    return this.fontPrefix;
  }
  
  public List<PosterBean> getList()
  {
    return this.list;
  }
  
  public void setFontPrefix(String paramString)
  {
    this.fontPrefix = paramString;
  }
  
  public void setList(List<PosterBean> paramList)
  {
    this.list = paramList;
  }
  
  @Override
  public String toString()
  {
    // Built by string concatenation, so null fields print as null, and each PosterBean in the list
    // is rendered through its own toString.
    return "DataBean{list=" + this.list + ", fontPrefix='" + this.fontPrefix + '\'' + '}';
  }

  /**
   * Implements both Parcelable and Serializable: a new field must be added by hand to the parcel
   * constructor and writeToParcel to survive parcelling, while Java serialization picks it up on
   * its own.
   */
  public static class PosterBean
          implements Parcelable, Serializable {
    /**
     * Separate fixed id for PosterBean's serialized form, independent of DataBean's.
     */
    public static final long serialVersionUID = -6692988222391362623L;
    
    public String ppId;        // 海报的唯一 id
    public String image;       // 海报列表图
    public int width;          // 作品初始宽度
    public int height;         // 作品初始高度
    public String url;         // 海报的下载地址
    public String md5;         // 海报的 md5
    public String scale;       // 作品的画布尺寸比例；如：9:16
    public String posterType;  // 海报的类型
    public int progress;       // 进度
    public boolean downloading;// 是否在下载中
    public String free;
    public String musicId;     // 配乐 id
    public String musicUrl;    // 配乐的下载地址
    public String musicMd5;    // 配乐的 md5
    public String musicName;   // 配乐的名称
    public boolean isVideoPoster;
    
    /**
     * Factory the Android Parcelable mechanism looks up by the name CREATOR to rebuild instances;
     * newArray only allocates an array of the requested length with null slots.
     */
    public static final Creator<PosterBean> CREATOR= new Creator(){
        @Override
        public PosterBean createFromParcel(Parcel paramAnonymousParcel)
        {
            return new PosterBean(paramAnonymousParcel);
        }
        @Override
        public PosterBean[] newArray(int paramAnonymousInt)
        {
            return new PosterBean[paramAnonymousInt];
        }
    };
    
    /**
     * Leaves strings null, ints 0 and flags false until setters fill them.
     */
    public PosterBean() {}
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * any reordering or omission shifts every later value. Each flag comes back from one byte,
     * with any nonzero byte meaning true.
     */
    public PosterBean(Parcel paramParcel)
    {
        this.ppId = paramParcel.readString();
        this.image = paramParcel.readString();
        this.width = paramParcel.readInt();
        this.height = paramParcel.readInt();
        this.url = paramParcel.readString();
        this.md5 = paramParcel.readString();
        this.scale = paramParcel.readString();
        this.posterType = paramParcel.readString();
        this.progress = paramParcel.readInt();
        this.downloading = (paramParcel.readByte() != 0);
        this.free = paramParcel.readString();
        this.musicId = paramParcel.readString();
        this.musicUrl = paramParcel.readString();
        this.musicMd5 = paramParcel.readString();
        this.musicName = paramParcel.readString();
        this.isVideoPoster = (paramParcel.readByte() != 0);
    }
    
    public String getFree()
    {
        return this.free;
    }
    
    public int getHeight()
    {
        return this.height;
    }
    
    /**
     * Exposes the ppId field under the name id; setId writes the same field.
     */
    public String getId()
    {
        return this.ppId;
    }
    
    public String getImage()
    {
        return this.image;
    }
    
    public String getMd5()
    {
        return this.md5;
    }
    
    public String getMusicId()
    {
        return this.musicId;
    }
    
    public String getMusicMd5()
    {
        return this.musicMd5;
    }
    
    public String getMusicName()
    {
        return this.musicName;
    }
    
    public String getMusicUrl()
    {
        return this.musicUrl;
    }
    
    public String getPosterType()
    {
        return this.posterType;
    }
    
    public int getProgress()
    {
        return this.progress;
    }
    
    public String getScale()
    {
        return this.scale;
    }
    
    public String getUrl()
    {
        return this.url;
    }
    
    public int getWidth()
    {
        return this.width;
    }
    
    /**
     * PosterAdapter shows the download indicator whenever this is true, without checking the
     * cache.
     */
    public boolean isDownloading()
    {
        return this.downloading;
    }
    
    public boolean isVideoPoster()
    {
        return this.isVideoPoster;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public void setDownloading(boolean paramBoolean)
    {
        this.downloading = paramBoolean;
    }
    
    public void setFree(String paramString)
    {
        this.free = paramString;
    }
    
    public void setHeight(int paramInt)
    {
        this.height = paramInt;
    }
    
    public void setId(String paramString)
    {
        this.ppId = paramString;
    }
    
    public void setImage(String paramString)
    {
        this.image = paramString;
    }
    
    public void setMd5(String paramString)
    {
        this.md5 = paramString;
    }
    
    public void setMusicId(String paramString)
    {
        this.musicId = paramString;
    }
    
    public void setMusicMd5(String paramString)
    {
        this.musicMd5 = paramString;
    }
    
    public void setMusicName(String paramString)
    {
        this.musicName = paramString;
    }
    
    public void setMusicUrl(String paramString)
    {
        this.musicUrl = paramString;
    }
    
    public void setPosterType(String paramString)
    {
        this.posterType = paramString;
    }
    
    /**
     * Any int is stored; PosterAdapter passes values of 100 or more to the loading mask as 100 and
     * smaller ones unchanged.
     */
    public void setProgress(int paramInt)
    {
        this.progress = paramInt;
    }
    
    public void setScale(String paramString)
    {
        this.scale = paramString;
    }
    
    public void setUrl(String paramString)
    {
        this.url = paramString;
    }
    
    public void setVideoPoster(boolean paramBoolean)
    {
        this.isVideoPoster = paramBoolean;
    }
    
    public void setWidth(int paramInt)
    {
        this.width = paramInt;
    }
    
    /**
     * Lists every field in declaration order with string values quoted; null strings print as
     * null.
     */
    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = StringUtils.newBuilder("PosterBean{ppId='");
        localStringBuilder.append(this.ppId);
        localStringBuilder.append('\'');
        localStringBuilder.append(", image='");
        localStringBuilder.append(this.image);
        localStringBuilder.append('\'');
        localStringBuilder.append(", width=");
        localStringBuilder.append(this.width);
        localStringBuilder.append(", height=");
        localStringBuilder.append(this.height);
        localStringBuilder.append(", url='");
        localStringBuilder.append(this.url);
        localStringBuilder.append('\'');
        localStringBuilder.append(", md5='");
        localStringBuilder.append(this.md5);
        localStringBuilder.append('\'');
        localStringBuilder.append(", scale='");
        localStringBuilder.append(this.scale);
        localStringBuilder.append('\'');
        localStringBuilder.append(", posterType='");
        localStringBuilder.append(this.posterType);
        localStringBuilder.append('\'');
        localStringBuilder.append(", progress=");
        localStringBuilder.append(this.progress);
        localStringBuilder.append(", downloading=");
        localStringBuilder.append(this.downloading);
        localStringBuilder.append(", free='");
        localStringBuilder.append(this.free);
        localStringBuilder.append('\'');
        localStringBuilder.append(", musicId='");
        localStringBuilder.append(this.musicId);
        localStringBuilder.append('\'');
        localStringBuilder.append(", musicUrl='");
        localStringBuilder.append(this.musicUrl);
        localStringBuilder.append('\'');
        localStringBuilder.append(", musicMd5='");
        localStringBuilder.append(this.musicMd5);
        localStringBuilder.append('\'');
        localStringBuilder.append(", musicName='");
        localStringBuilder.append(this.musicName);
        localStringBuilder.append('\'');
        localStringBuilder.append(", isVideoPoster=");
        localStringBuilder.append(this.isVideoPoster);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
    
    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        // This order is the wire format read back by the Parcel constructor: strings and ints in
        // declaration order, with the two flags as single bytes at their positions.
        paramParcel.writeString(this.ppId);
        paramParcel.writeString(this.image);
        paramParcel.writeInt(this.width);
        paramParcel.writeInt(this.height);
        paramParcel.writeString(this.url);
        paramParcel.writeString(this.md5);
        paramParcel.writeString(this.scale);
        paramParcel.writeString(this.posterType);
        paramParcel.writeInt(this.progress);
        // The flag is stored as one byte, 1 for true and 0 for false, matching the nonzero test in
        // the Parcel constructor; i is reused for isVideoPoster below.
        int i;
        if (this.downloading) {
            i = 1;
        } else {
            i = 0;
        }
        paramParcel.writeByte((byte)i);
        paramParcel.writeString(this.free);
        paramParcel.writeString(this.musicId);
        paramParcel.writeString(this.musicUrl);
        paramParcel.writeString(this.musicMd5);
        paramParcel.writeString(this.musicName);
        if (this.isVideoPoster) {
            i = 1;
        } else {
            i = 0;
        }
        paramParcel.writeByte((byte)i);
    }
}
}
