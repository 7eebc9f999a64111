// A small replacement of xUtils 2's RequestParams, written from the app's calls: body fields, written url-encoded or as multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /**
     * The multipart boundary is a fixed string in this stub, unlike xUtils 2, whose multipart
     * entity generates a random boundary for each request.
     */
    private static final String BOUNDARY = "----xutilsFormBoundary";
    // name and value (a String or a File) pairs, in order
    private final List<Object[]> fields = new ArrayList<>();
    private boolean multipart;

    public void addBodyParameter(String name, String value) {
        fields.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fields.add(new Object[]{name, file});
        multipart = true;
    }

    /** Writes the fields as the connection's body; a null name or value counts as "". */
    public void writeTo(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (!multipart) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder sb = new StringBuilder();
            for (Object[] f : fields) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(str(f[0]), "UTF-8")).append('=')
                        .append(URLEncoder.encode(str(f[1]), "UTF-8"));
            }
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
            return;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        for (Object[] f : fields) {
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + str(f[0]) + "\"";
            if (f[1] instanceof File) {
                File file = (File) f[1];
                out.write((head + "; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                in.close();
            } else {
                out.write((head + "\r\n\r\n" + str(f[1])).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
