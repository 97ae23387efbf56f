package com.belribex.pins;

/**
 * Reads what a poster file's name carries. A downloaded poster is stored under the last segment
 * of its URL, "<photo count>_<id>_<md5>.wf", or for a poster with music
 * "<photo count>_<id>_<md5>_<music id>_<music md5>_<music name>.wf".
 */
public class DataUtils {

    /** The file name a poster is stored under, or null when its URL has none. */
    public static String getFileName(DataBean.PosterBean poster) {
        String url = poster == null ? null : poster.getUrl();
        if (url == null) {
            return null;
        }
        int slash = url.lastIndexOf("/");
        if (slash < 0 || slash >= url.length() - 1) {
            return null;
        }
        return url.substring(slash + 1);
    }

    /** The "_"-separated fields of a poster file's name (the last keeps ".wf"), or null. */
    public static String[] parsePosterPath(String posterPath) {
        if (posterPath == null) {
            return null;
        }
        String name = posterPath.substring(posterPath.lastIndexOf("/") + 1);
        return name.isEmpty() ? null : name.split("_");
    }

    /** The poster id in a poster file's path, or null. */
    public static String getPosterKey(String posterPath) {
        String[] fields = parsePosterPath(posterPath);
        return fields != null && fields.length >= 2 ? fields[1].replace(".wf", "") : null;
    }

    /** The poster md5 in a poster file's name, or null. */
    public static String getMd5FromName(String name) {
        String[] fields = parsePosterPath(name);
        return fields != null && fields.length >= 3 ? fields[2].replace(".wf", "") : null;
    }

    /**
     * A video poster is marked so by the list it came from, or has the video poster type (the
     * same "2" as ConfigResponse.TYPE_VIDEO).
     */
    public static boolean isVideoPoster(DataBean.PosterBean poster) {
        return poster != null && (poster.isVideoPoster() || ConfigResponse.TYPE_VIDEO.equals(poster.getPosterType()));
    }

    /**
     * How many photos or clips the poster takes: the first character of its file name, or 0 when
     * that is not a digit.
     */
    public static int getMaxCount(DataBean.PosterBean poster) {
        String name = getFileName(poster);
        if (name == null || name.isEmpty() || !Character.isDigit(name.charAt(0))) {
            return 0;
        }
        return name.charAt(0) - '0';
    }

    /**
     * Whether the editor's project is a video poster's: its file lies in the video poster
     * directory (MediaFileDirs.getPosterDir).
     */
    public static boolean hasProject(String projectDir) {
        java.io.File dir = projectDir == null ? null : new java.io.File(projectDir).getParentFile();
        return dir != null && "poster_video".equals(dir.getName());
    }
}
