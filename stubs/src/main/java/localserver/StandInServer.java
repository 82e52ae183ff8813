// Stand-in for the private label's content, transaction and licence web server, which can't be
// had: not the real server. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver only, so
// it also runs as a single source file: java stubs/src/main/java/localserver/StandInServer.java).
//
//   /content/remote.toc, /content/mandatory.toc  content tables built on each request from the
//                                                files under ROOT/content/data (value = the
//                                                file's modification time)
//   /content/data/<path>                         the files themselves
//   /transaction/<Script>.asp|.php               the transaction scripts the program calls; each
//                                                does its work on the request (job ids are issued
//                                                and remembered, metadata and usage are recorded
//                                                under ROOT/jobs and ROOT/usage.log, reference IDs are
//                                                looked up in ROOT/refids.txt)
//   /license/Transaction/*SoftwareKey*.asp       licence and registration: always refused
//   GetNewBookSharingHost.asp answers the ftp host: book sharing calls the share scripts there on
//   port 80 (run a second stand-in on port 80) and uploads to FTP port 21 on the same host
//   /update/<file>                               the software-update info files under ROOT/update
//                                                (Version=, URL=, Description= lines)
//
// Usage: StandInServer [port] [root folder] [ftp host]   (defaults 8765, run/server, 127.0.0.1)
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer
{
    private final File root;
    private final File dataRoot;
    private final File jobsRoot;
    private final String ftpHost;
    private final int port;
    private HttpServer server;
    private final AtomicInteger uniqueNames = new AtomicInteger();

    public StandInServer(int port, File root, String ftpHost)
    {
        this.port = port;
        this.root = root;
        this.dataRoot = new File(new File(root, "content"), "data");
        this.jobsRoot = new File(root, "jobs");
        this.ftpHost = ftpHost;
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "run/server");
        String ftpHost = args.length > 2 ? args[2] : "127.0.0.1";
        StandInServer s = new StandInServer(port, root, ftpHost);
        s.start();
        System.out.println("stand-in server on http://127.0.0.1:" + s.getPort() + "/ serving " + root.getAbsolutePath());
    }

    public void start() throws IOException
    {
        dataRoot.mkdirs();
        jobsRoot.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop()
    {
        if (server != null)
            server.stop(0);
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> params = readParams(ex);
            log(ex.getRequestMethod() + " " + path + " " + params.keySet());
            if (path.startsWith("/content/"))
                content(ex, path.substring("/content/".length()));
            else if (path.toLowerCase(Locale.ROOT).startsWith("/license/"))
                licence(ex, path);
            else if (path.startsWith("/transaction/"))
                transaction(ex, path.substring("/transaction/".length()), params);
            else if (path.startsWith("/update/"))
                update(ex, path.substring("/update/".length()));
            else if (path.startsWith("/shoppingcart/"))
                shoppingCart(ex, params);
            else
                send(ex, 404, "text/plain", "not found");
        }
        catch (Exception e)
        {
            log("error: " + e);
            send(ex, 500, "text/plain", "EXCEPTION: " + e);
        }
    }

    // ------------------------------------------------------------------ content

    private void content(HttpExchange ex, String rest) throws IOException
    {
        if (rest.equals("remote.toc") || rest.equals("mandatory.toc"))
        {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Preferences use_content_not_value=\"false\">\n");
            sb.append("  <data Type=\"Map\">\n");
            appendTree(sb, dataRoot, "    ");
            sb.append("  </data>\n</Preferences>\n");
            // the table is as new as the newest file it lists
            ex.getResponseHeaders().set("Last-Modified", httpDate(Math.max(1000L, newest(dataRoot))));
            send(ex, 200, "text/xml", sb.toString());
            return;
        }
        if (rest.startsWith("data/"))
        {
            File f = new File(dataRoot, rest.substring("data/".length()));
            if (f.getCanonicalPath().startsWith(dataRoot.getCanonicalPath() + File.separator) && f.isFile())
            {
                ex.getResponseHeaders().set("Last-Modified", httpDate(f.lastModified()));
                byte[] bytes = Files.readAllBytes(f.toPath());
                send(ex, 200, "application/octet-stream", bytes);
                return;
            }
        }
        send(ex, 404, "text/plain", "no such file: " + rest);
    }

    private void update(HttpExchange ex, String rest) throws IOException
    {
        File dir = new File(root, "update");
        File f = new File(dir, rest);
        if (f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
            send(ex, 200, "text/plain", Files.readAllBytes(f.toPath()));
        else
            send(ex, 404, "text/plain", "no such file: " + rest);
    }

    /** one element per folder (a Map) and per file (a String: its modification time) */
    private void appendTree(StringBuilder sb, File dir, String indent)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File f : files)
        {
            if (f.isHidden())
                continue;
            if (f.isDirectory())
            {
                sb.append(indent).append(element(f.getName())).append(" Type=\"Map\">\n");
                appendTree(sb, f, indent + "  ");
                sb.append(indent).append("</").append(elementName(f.getName())).append(">\n");
            }
            else
            {
                sb.append(indent).append(element(f.getName())).append(" Type=\"String\" Value=\"")
                        .append(f.lastModified()).append("\"/>\n");
            }
        }
    }

    private static long newest(File f)
    {
        long result = f.lastModified();
        File[] files = f.listFiles();
        if (files != null)
            for (File c : files)
                result = Math.max(result, newest(c));
        return result;
    }

    private final Map<String, String> substituted = new LinkedHashMap<String, String>();

    private String element(String name)
    {
        String el = elementName(name);
        return el.equals(name) ? "<" + el : "<" + el + " RawName=\"" + xml(name) + "\"";
    }

    /** the name itself when it is a legal XML name, else a generated one (RawName keeps the real one) */
    private synchronized String elementName(String name)
    {
        if (name.matches("[A-Za-z_][A-Za-z0-9_.\\-]*") && !name.toLowerCase(Locale.ROOT).startsWith("xml"))
            return name;
        String el = substituted.get(name);
        if (el == null)
        {
            el = "n_" + uniqueNames.incrementAndGet();
            substituted.put(name, el);
        }
        return el;
    }

    // ------------------------------------------------------------------ transactions

    private void transaction(HttpExchange ex, String script, Map<String, String> p) throws IOException
    {
        String s = script.toLowerCase(Locale.ROOT);
        String reply;
        if (s.equals("getjobid.asp"))
        {
            String id = newJobId();
            File job = new File(jobsRoot, id);
            job.mkdirs();
            writeProps(new File(job, "job.properties"), p);
            reply = "RESULT=" + id;
        }
        else if (s.equals("resolvejobtohost.asp"))
        {
            String id = p.get("job_id");
            reply = (id != null && new File(jobsRoot, id).isDirectory()) ? "RESULT=" + ftpHost
                    : "RESULT=EXCEPTION: unknown job " + id;
        }
        else if (s.equals("jobmetadata.asp"))
        {
            String id = p.get("JobID");
            if (id == null || !new File(jobsRoot, id).isDirectory())
                reply = "RESULT=EXCEPTION: unknown job " + id;
            else
            {
                writeProps(new File(new File(jobsRoot, id), "metadata.properties"), p);
                reply = "RESULT=OK";
            }
        }
        else if (s.equals("hasshoppingcartopened.asp"))
        {
            String id = p.get("jobid");
            reply = id != null && new File(new File(jobsRoot, id), "cart_opened").exists() ? "YES" : "NO";
        }
        else if (s.equals("verifyrefid.asp"))
        {
            // the reference IDs the lab has issued are the lines of ROOT/refids.txt
            File ids = new File(root, "refids.txt");
            String id = p.get("refID");
            reply = id != null && ids.isFile() && Files.readAllLines(ids.toPath(), StandardCharsets.UTF_8).contains(id.trim())
                    ? "RESULT=VALID" : "RESULT=INVALID";
        }
        else if (s.equals("registerusage.asp"))
        {
            appendLine(new File(root, "usage.log"), new Date() + " " + p);
            reply = "YES";
        }
        else if (s.equals("checkforupdates.asp"))
        {
            reply = "RESULT=" + updateFor(p.get("versionNumber"));
        }
        else if (s.equals("checkconnection.asp"))
        {
            reply = "YES";
        }
        else if (s.equals("updatesoftwareid.asp"))
        {
            appendLine(new File(root, "software_ids.log"), new Date() + " " + p);
            reply = "RESULT=OK";
        }
        else if (s.equals("requestactualipaddress.asp"))
        {
            reply = "RESULT=" + ex.getRemoteAddress().getAddress().getHostAddress();
        }
        else if (s.equals("getnewbooksharinghost.asp"))
        {
            // the program uses this one name for the share scripts (http://HOST/transaction/, so
            // port 80) and for the upload (FTP, port 21): a stand-in on port 80 serves the scripts
            reply = ftpHost;
        }
        else if (s.equals("createbookidonly.php"))
        {
            String id = newBookId();
            // the book's folder on the share host's FTP side (ROOT/ftp): <id % 100>/<id>, owned as
            // ROOT/ftp is (the FTP user's home), so the FTP user can upload into it
            File ftp = new File(root, "ftp"), dir = new File(ftp, Integer.parseInt(id) % 100 + "/" + id);
            dir.mkdirs();
            for (File d = dir; !d.equals(ftp); d = d.getParentFile())
                Files.setOwner(d.toPath(), Files.getOwner(ftp.toPath()));
            reply = id;
        }
        else if (s.equals("getbookhashfromid.php"))
        {
            String id = p.get("bookid");
            reply = id == null || !new File(new File(root, "books"), id).exists() ? "EXCEPTION: unknown book " + id : hash(id);
        }
        else if (s.equals("booksharesettext.php"))
        {
            send(ex, 200, "text/html", "<html><body><h1>Shared book</h1><p>" + xml(String.valueOf(p.get("book_hash")))
                    + "</p></body></html>");
            return;
        }
        else if (s.equals("getusergalleries.asp") || s.equals("getvisitorlist.asp") || s.equals("getfavoritelist.asp"))
        {
            reply = galleryVisits(s, p);
        }
        else if (kGalleryScripts.contains(s))
        {
            reply = gallery(s, p);
        }
        else
        {
            send(ex, 404, "text/plain", "EXCEPTION: no such script " + script);
            return;
        }
        send(ex, 200, "text/plain", reply);
    }

    // ------------------------------------------------------------------ web galleries
    //   ROOT/galleries/<event id>/gallery.properties   what the gallery scripts recorded
    //   ROOT/ftp                                        the local FTP server's home: the uploader
    //                                                   puts a gallery's zip into
    //                                                   ProofBookWebSite/ProofBook/<event id>/,
    //                                                   GalleryUnzip unpacks it there

    private static final java.util.List<String> kGalleryScripts = Arrays.asList("couponvalidation.asp",
            "getnewgalleryhost.asp", "creategallery.asp", "resolveeventtohost.asp", "setgalleryversion.asp",
            "galleryloaded.asp", "galleryunzip.asp", "galleryunzipped.asp", "setcoverimagedata.asp",
            "updategalleryinfo.asp", "fastwebsiteactivation.asp");

    private final Map<String, Boolean> unzipRequests = new java.util.concurrent.ConcurrentHashMap<String, Boolean>();

    private synchronized String gallery(String s, Map<String, String> p) throws IOException
    {
        if (s.equals("couponvalidation.asp"))
        {
            // the account ids (coupons) the lab has issued are the lines of ROOT/coupons.txt
            File coupons = new File(root, "coupons.txt");
            String coupon = p.get("Coupon");
            return coupon != null && coupons.isFile()
                    && Files.readAllLines(coupons.toPath(), StandardCharsets.UTF_8).contains(coupon.trim()) ? "YES" : "NO";
        }
        if (s.equals("getnewgalleryhost.asp"))
            return "127.0.0.1:" + getPort();
        String event = s.equals("creategallery.asp") ? p.get("event_id")
                : s.equals("resolveeventtohost.asp") ? p.get("FOLDER")
                : s.equals("updategalleryinfo.asp") ? p.get("GalleryCode")
                : s.equals("fastwebsiteactivation.asp") ? p.get("folder") : p.get("eventid");
        if (event == null || !event.matches("[A-Za-z0-9_\\-]+"))
            return "EXCEPTION: bad event id " + event;
        File dir = new File(new File(root, "galleries"), event);
        File props = new File(dir, "gallery.properties");
        java.util.Properties recorded = new java.util.Properties();
        if (props.exists())
        {
            try (InputStream in = Files.newInputStream(props.toPath()))
            {
                recorded.load(in);
            }
        }
        if (s.equals("creategallery.asp"))
        {
            String account = p.get("account_id");
            if (props.exists() && !String.valueOf(account).equals(recorded.getProperty("account_id")))
                return "EXCEPTION: event id " + event + " is taken";
            dir.mkdirs();
            recorded.putAll(p);
            recorded.setProperty("created", new Date().toString());
        }
        else if (!props.exists())
            return "EXCEPTION: unknown event " + event;
        else if (s.equals("resolveeventtohost.asp"))
            return "RESULT=" + ftpHost;
        else if (s.equals("galleryunzipped.asp"))
        {
            Boolean done = unzipRequests.get(event + "/" + p.get("requestid"));
            return done == null ? "EXCEPTION: unknown request" : "YES " + (done ? "YES" : "NO");
        }
        else if (s.equals("galleryunzip.asp"))
        {
            String zipName = p.get("zipfile");
            File folder = new File(new File(root, "ftp"), "ProofBookWebSite/ProofBook/" + event);
            File zip = new File(folder, String.valueOf(zipName));
            if (zipName == null || zipName.contains("/") || !zip.isFile())
                return "EXCEPTION: no uploaded file " + zipName;
            String requestId = String.valueOf(unzipRequests.size() + 1);
            unzipRequests.put(event + "/" + requestId, Boolean.FALSE);
            unzip(zip, folder);
            unzipRequests.put(event + "/" + requestId, Boolean.TRUE);
            recorded.setProperty("unzipped", zipName);
            writeGallery(props, recorded);
            return "YES" + requestId;
        }
        else if (s.equals("fastwebsiteactivation.asp"))
        {
            // activation is paid for: the stand-in records the request and answers unpaid
            appendLine(new File(dir, "activation_requests.log"), new Date() + " " + p);
            return "NO";
        }
        else
        {
            // setgalleryversion, galleryloaded, setcoverimagedata, updategalleryinfo: recorded
            for (Map.Entry<String, String> e : p.entrySet())
                recorded.setProperty(s.replace(".asp", "") + "." + e.getKey(), e.getValue());
            if (s.equals("galleryloaded.asp"))
                recorded.setProperty("loaded", new Date().toString());
        }
        writeGallery(props, recorded);
        return s.equals("creategallery.asp") ? "OKAY" : "YES";
    }

    private static void writeGallery(File f, java.util.Properties props) throws IOException
    {
        try (OutputStream out = new FileOutputStream(f))
        {
            props.store(out, "recorded by the stand-in server");
        }
    }

    private static void unzip(File zip, File into) throws IOException
    {
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Files.newInputStream(zip.toPath())))
        {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null;)
            {
                File target = new File(into, e.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(into.getCanonicalPath() + File.separator))
                    continue;
                if (e.isDirectory())
                    target.mkdirs();
                else
                {
                    target.getParentFile().mkdirs();
                    Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private synchronized String newJobId() throws IOException
    {
        File counter = new File(jobsRoot, "next_job_id");
        int next = counter.exists() ? Integer.parseInt(new String(Files.readAllBytes(counter.toPath()), StandardCharsets.UTF_8).trim()) : 100001;
        Files.write(counter.toPath(), String.valueOf(next + 1).getBytes(StandardCharsets.UTF_8));
        return String.valueOf(next);
    }

    // ------------------------------------------------------------------ an account's galleries
    //   getusergalleries: the event ids whose gallery.properties names the account (userid)
    //   ROOT/galleries/<event id>/visitors.txt    the gallery's visitors: id,name,phone,email lines
    //   ROOT/galleries/<event id>/favorites.txt   their favourites: visitor id,list name,picture lines

    private String galleryVisits(String s, Map<String, String> p) throws IOException
    {
        File[] events = new File(root, "galleries").listFiles();
        StringBuilder reply = new StringBuilder();
        for (File dir : events == null ? new File[0] : events)
        {
            java.util.Properties recorded = new java.util.Properties();
            File props = new File(dir, "gallery.properties");
            if (!props.isFile())
                continue;
            try (InputStream in = Files.newInputStream(props.toPath()))
            {
                recorded.load(in);
            }
            String account = recorded.getProperty("account_id");
            if (s.equals("getusergalleries.asp") && account != null && account.equals(p.get("userid")))
                reply.append(dir.getName()).append('\n');
            else if (account != null && account.equals(p.get("accountid")) && dir.getName().equals(p.get("eventid")))
            {
                File list = new File(dir, s.equals("getvisitorlist.asp") ? "visitors.txt" : "favorites.txt");
                for (String line : list.isFile() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>())
                {
                    if (s.equals("getvisitorlist.asp"))
                        reply.append(line).append('\n');
                    else if (line.startsWith(p.get("visitor_id") + ","))
                        reply.append(line.substring(line.indexOf(',') + 1)).append('\n');
                }
            }
        }
        return s.equals("getusergalleries.asp") ? "RESULT=" + reply : reply.toString();
    }

    private synchronized String newBookId() throws IOException
    {
        File books = new File(root, "books");
        books.mkdirs();
        String[] existing = books.list();
        String id = String.valueOf(1 + (existing == null ? 0 : existing.length));
        new File(books, id).createNewFile();
        return id;
    }

    /** the download address from ROOT/update.properties when its version is newer, else NONE */
    private String updateFor(String version) throws IOException
    {
        File f = new File(root, "update.properties");
        if (version == null || !f.exists())
            return "NONE";
        java.util.Properties props = new java.util.Properties();
        try (InputStream in = Files.newInputStream(f.toPath()))
        {
            props.load(in);
        }
        String latest = props.getProperty("version");
        String url = props.getProperty("url");
        if (latest == null || url == null)
            return "NONE";
        return Long.parseLong(latest.trim()) > Long.parseLong(version.trim()) ? url.trim() : "NONE";
    }

    private void shoppingCart(HttpExchange ex, Map<String, String> p) throws IOException
    {
        String id = p.get("job_id");
        if (id != null && new File(jobsRoot, id).isDirectory())
            new File(new File(jobsRoot, id), "cart_opened").createNewFile();
        send(ex, 200, "text/html", "<html><body><h1>Order " + xml(String.valueOf(id)) + "</h1></body></html>");
    }

    // ------------------------------------------------------------------ licence

    private void licence(HttpExchange ex, String path) throws IOException
    {
        String s = path.toLowerCase(Locale.ROOT);
        String action = s.contains("activatesoftwarekey") && !s.contains("deactivate") ? "ACTIVATE"
                : s.contains("verifysoftwarekey") ? "VERIFY"
                : s.contains("deactivatesoftwarekey") ? "DEACTIVATE"
                : s.contains("countusage") ? "COUNTING" : "UNKNOWN";
        // always refused: this stand-in issues, accepts and counts no key
        send(ex, 200, "text/plain", action + "=<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Preferences use_content_not_value=\"false\">\n"
                + "  <ACTION Type=\"String\" Value=\"" + action + "\"/>\n"
                + "  <RESPONSE Type=\"String\" Value=\"REFUSED\"/>\n"
                + "</Preferences>\n");
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> readParams(HttpExchange ex) throws IOException
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        parseQuery(ex.getRequestURI().getRawQuery(), result);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
        {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data"))
                parseMultipart(body, type, result);
            else
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), result);
        }
        return result;
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException
    {
        if (q == null || q.isEmpty())
            return;
        for (String pair : q.split("&"))
        {
            if (pair.isEmpty())
                continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern kName = Pattern.compile("name=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Map<String, String> into)
    {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary)))
        {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            Matcher m = kName.matcher(part.substring(0, headerEnd));
            if (!m.find())
                continue;
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void writeProps(File f, Map<String, String> p) throws IOException
    {
        java.util.Properties props = new java.util.Properties();
        props.putAll(p);
        try (OutputStream out = new FileOutputStream(f))
        {
            props.store(out, "recorded by the stand-in server");
        }
    }

    private static synchronized void appendLine(File f, String line) throws IOException
    {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8))
        {
            w.write(line + "\n");
        }
    }

    private static String hash(String s)
    {
        try
        {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b));
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static String httpDate(long millis)
    {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private static String xml(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException
    {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    private static void log(String s)
    {
        System.out.println("[stand-in] " + s);
    }
}
