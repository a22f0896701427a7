// Stand-in for AWS S3 (path-style /s3/<bucket>/<key>): PUT, GET, HEAD, DELETE, multipart uploads and presigned GETs; signatures are ignored.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.State.Obj;
import standin.backend.State.Upload;
import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

/**
 * Any bucket name is accepted, because objects are kept in the shared state under bucket plus key,
 * so this stub never answers NoSuchBucket as real S3 does for a bucket that does not exist.
 */
final class S3 implements StandInServer.Api {
    private static final Pattern PART = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");

    public Object handle(Req r) {
        State st = StandInServer.state();
        int slash = r.path.indexOf('/');
        String bucket = slash < 0 ? r.path : r.path.substring(0, slash), key = slash < 0 ? "" : r.path.substring(slash + 1);
        String uploadId = r.get("uploadId"), type = r.headers.getFirst("Content-Type");
        // A path with no key gets InvalidRequest here, whereas real S3 treats a bare bucket path
        // as a bucket operation, such as listing the bucket's objects on GET.
        if (key.isEmpty()) return xml(400, "Error", "Code", "InvalidRequest", "Message", "An object key is required");
        switch (r.method) {
            case "PUT": {
                String sha = String.valueOf(r.headers.getFirst("x-amz-content-sha256")), enc = String.valueOf(r.headers.getFirst("Content-Encoding"));
                byte[] data = sha.startsWith("STREAMING-") || enc.contains("aws-chunked") ? unchunk(r.body) : r.body;
                if (uploadId != null) {
                    Upload u = st.uploads.get(uploadId);
                    if (u == null) return xml(404, "Error", "Code", "NoSuchUpload", "Message", "No such upload " + uploadId);
                    u.parts.put(r.i("partNumber", 1), data);
                    return new Raw(200, null, null).header("ETag", "\"" + State.md5(data) + "\"");
                }
                st.put(bucket, key, data, type == null ? "application/octet-stream" : type, null);
                return new Raw(200, null, null).header("ETag", "\"" + State.md5(data) + "\"");
            }
            case "POST": {
                if (r.params.containsKey("uploads")) {
                    Upload u = new Upload();
                    u.bucket = bucket;
                    u.key = key;
                    u.type = type == null ? "application/octet-stream" : type;
                    String id = State.token();
                    st.uploads.put(id, u);
                    return xml(200, "InitiateMultipartUploadResult", "Bucket", bucket, "Key", key, "UploadId", id);
                }
                Upload u = uploadId == null ? null : st.uploads.get(uploadId);
                if (u == null) return xml(404, "Error", "Code", "NoSuchUpload", "Message", "No such upload " + uploadId);
                List<Integer> order = new ArrayList<>();
                for (Matcher mt = PART.matcher(new String(r.body, StandardCharsets.UTF_8)); mt.find(); ) order.add(Integer.valueOf(mt.group(1)));
                // With no PartNumber elements in the body, every uploaded part is joined. Real S3
                // rejects a completion request without a part list. It also checks part order,
                // each listed ETag and a minimum part size, and this stub checks none of these.
                if (order.isEmpty()) order.addAll(u.parts.keySet());
                ByteArrayOutputStream all = new ByteArrayOutputStream(), sums = new ByteArrayOutputStream();
                for (Integer n : order) {
                    byte[] part = u.parts.get(n);
                    if (part == null) return xml(400, "Error", "Code", "InvalidPart", "Message", "Part " + n + " was not uploaded");
                    all.write(part, 0, part.length);
                    String md5 = State.md5(part);
                    for (int i = 0; i < 32; i += 2) sums.write(Integer.parseInt(md5.substring(i, i + 2), 16));
                }
                st.uploads.remove(uploadId);
                String etag = State.md5(sums.toByteArray()) + "-" + order.size();
                st.put(bucket, key, all.toByteArray(), u.type, etag);
                return xml(200, "CompleteMultipartUploadResult", "Location", StandInServer.base() + "/s3/" + bucket + "/" + key,
                        "Bucket", bucket, "Key", key, "ETag", "\"" + etag + "\"");
            }
            case "DELETE":
                if (uploadId != null) st.uploads.remove(uploadId);
                else st.objects.remove(bucket + "/" + key);
                return new Raw(204, null, null);
            case "GET":
            case "HEAD": {
                Obj o = st.objects.get(bucket + "/" + key);
                Raw live = o == null ? Cmlm.livePlaylist(st, StandInServer.base() + "/s3/" + r.path) : null;
                if (live != null) return live;
                if (o == null) return xml(404, "Error", "Code", "NoSuchKey", "Message", "The specified key does not exist.", "Key", key);
                byte[] data = o.data;
                String range = r.headers.getFirst("Range");
                Raw out;
                if (range != null && range.startsWith("bytes=") && data.length > 0) {
                    String[] ab = range.substring(6).split("-", -1);
                    int len = data.length, from = ab[0].isEmpty() ? Math.max(0, len - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
                    int to = ab[0].isEmpty() || ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(ab[1]));
                    if (from > to) return xml(416, "Error", "Code", "InvalidRange", "Message", "The requested range is not satisfiable");
                    byte[] cut = new byte[to - from + 1];
                    System.arraycopy(data, from, cut, 0, cut.length);
                    out = new Raw(206, o.type, cut).header("Content-Range", "bytes " + from + "-" + to + "/" + len);
                } else out = new Raw(200, o.type, data);
                return out.header("ETag", "\"" + o.etag + "\"").header("Accept-Ranges", "bytes").header("Last-Modified",
                        java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.parse(o.modified.replace("Z", "+00:00"))));
            }
            default:
                return xml(405, "Error", "Code", "MethodNotAllowed", "Message", r.method + " is not allowed");
        }
    }

    private static byte[] unchunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int eol = i;
            while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
            int size = Integer.parseInt(new String(b, i, eol - i, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            i = eol + 2;
            if (size == 0) break;
            out.write(b, i, size);
            i += size + 2;
        }
        return out.toByteArray();
    }

    private static Raw xml(int status, String root, String... kv) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">");
        for (int i = 0; i + 1 < kv.length; i += 2)
            b.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(kv[i]).append('>');
        return Raw.text(status, "application/xml", b.append("</").append(root).append('>').toString());
    }
}
