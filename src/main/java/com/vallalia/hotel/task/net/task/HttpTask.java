package com.vallalia.hotel.task.net.task;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.task.ParamPart;
import com.vallalia.hotel.task.TaskListener;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.NetworkTask;
import com.vallalia.hotel.task.net.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The HTTP task every request runs in. The body has two fields: "c", the common params (with the
 * service name "t") encrypted by chrome(), and "b", the request param's JSON encrypted with vkey,
 * both by NetworkParam.convertValue. Services with code 2 send them, and the request's
 * paramParts, as multipart/form-data; the others as a URL-encoded form. A code 1 reply is the
 * result's JSON in UTF-8; the others come in the framed form that Response.parseResponse reads,
 * masked with the request's key "ke".
 */
public class HttpTask extends AbstractHttpTask {

    public HttpTask(NetworkTask task, TaskListener taskListener) {
        super(task, taskListener);
    }

    @Override
    protected HttpEntity buildHttpEntity() {
        NetworkParam param = networkTask.param;
        // A fresh 16-hex-character key per request. It must be set before chrome() and kept on the
        // param, because buildHttpResultString reads it again to unmask the reply.
        param.ke = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String common = chrome(param.ke);
        String body = NetworkParam.convertValue(JSON.toJSONString(param.param), vkey);
        try {
            // paramParts are sent only on this path; the URL-encoded form carries just "c" and
            // "b".
            if (param.key.getCode() == 2) {
                return buildMultipartEntity(common, body, param.paramParts);
            }
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("c", common));
            pairs.add(new BasicNameValuePair("b", body));
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        } catch (IOException e) {
            // An unreadable file or content URI ends here, and the entity is null.
            ElapsedClock.noop4();
            return null;
        }
    }

    @Override
    protected String buildHttpResultString(byte[] allBytes) throws UnsupportedEncodingException {
        // Code 1 replies are plain UTF-8 JSON and don't use ke.
        if (networkTask.param.key.getCode() == 1) {
            return new String(allBytes, "UTF-8");
        }
        return Response.parseResponse(allBytes, networkTask.param.ke);
    }

    private static HttpEntity buildMultipartEntity(String common, String body, List<ParamPart> parts)
            throws IOException {
        // "----" plus 32 random hex characters, so the boundary is unlikely to occur in any part's
        // bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writePart(out, boundary, "c", null, common.getBytes("UTF-8"));
        writePart(out, boundary, "b", null, body.getBytes("UTF-8"));
        if (parts != null) {
            for (ParamPart part : parts) {
                // The value read as UTF-8 text: a path for TYPE_FILE, a URI for TYPE_URI; the
                // other types send the raw bytes.
                String value = new String(part.getValue(), "UTF-8");
                switch (part.getType()) {
                case ParamPart.TYPE_STRING:
                    writePart(out, boundary, part.getName(), null, part.getValue());
                    break;
                case ParamPart.TYPE_FILE:
                    // The whole file is read into memory; the part takes the file's own name.
                    writePart(out, boundary, part.getName(), new File(value).getName(),
                            readAll(new FileInputStream(value)));
                    break;
                case ParamPart.TYPE_URI:
                    Uri uri = Uri.parse(value);
                    // A URI with no last path segment gives a null file name, so writePart sends
                    // it as a text part.
                    writePart(out, boundary, part.getName(), uri.getLastPathSegment(),
                            readAll(QunarApp.getContext().getContentResolver().openInputStream(uri)));
                    break;
                default:
                    // Unknown types are sent as a file named after the part itself.
                    writePart(out, boundary, part.getName(), part.getName(), part.getValue());
                    break;
                }
            }
        }
        // The closing delimiter, with its trailing "--", must follow the last part.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    /** One part; with a file name it is sent as a file. */
    private static void writePart(ByteArrayOutputStream out, String boundary, String name,
            String fileName, byte[] data) throws IOException {
        // Each part starts with "--" and the boundary, then its headers.
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            // The Content-Disposition line is ended here, or by the CRLF at the start of the else
            // branch, so both layouts keep one header per line.
            head.append("; filename=\"").append(fileName).append("\"\r\n")
                    .append("Content-Type: application/octet-stream");
        } else {
            head.append("\r\nContent-Type: text/plain; charset=UTF-8");
        }
        // A blank line separates the headers from the data.
        head.append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(data);
        // The CRLF before the next delimiter belongs to the delimiter, not to the data.
        out.write("\r\n".getBytes("UTF-8"));
    }

    /**
     * Takes ownership of the stream: it is closed here even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
