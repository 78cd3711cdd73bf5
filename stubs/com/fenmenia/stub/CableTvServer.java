package com.fenmenia.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the app's PHP server (users_ListApi.php, user_updated.php, complaint.php and
 * complaintview.php under /cabletv/Checking_CableTvApp/), which can't be had. It keeps its rows in
 * memory, seeded below, and answers every request from them; every request but sign-in sees only
 * the rows of its lcono. The app's URLs reach it through http.proxyHost/http.proxyPort, so it
 * routes the absolute URIs by the file name at the end of their path.
 */
public class CableTvServer {

    private final List<Map<String, String>> users = new ArrayList<>(), customers = new ArrayList<>(),
            packages = new ArrayList<>(), channels = new ArrayList<>(), plans = new ArrayList<>(),
            payments = new ArrayList<>(), complaints = new ArrayList<>();
    private final HttpServer server;

    public CableTvServer(int port) throws IOException {
        users.add(row("username", "admin", "password", "admin123", "lcono", "L100", "name", "Office Admin",
                "mobile", "9800000001", "area", "All", "usertype", "admin"));
        users.add(row("username", "user", "password", "user123", "lcono", "L100", "name", "Field Collector",
                "mobile", "9800000002", "area", "North", "usertype", "user"));
        customers.add(row("id", "1", "lcono", "L100", "name", "Ravi Kumar", "mobile", "9876500001", "period", "Monthly",
                "balance", "500", "date", "2026-01-10", "resadd", "12 Lake Road", "offadd", "4 Main Street",
                "lastpaid", null, "stb", "STB1001", "area", "North", "packs", "Basic (150)", "channels", "Sports (50)"));
        customers.add(row("id", "2", "lcono", "L100", "name", "Anita Sharma", "mobile", "9876500002", "period", "Quarterly",
                "balance", "1200", "date", "2025-11-05", "resadd", "7 Hill View", "offadd", "22 Market Lane",
                "lastpaid", null, "stb", "STB1002", "area", "South", "packs", "Gold (300)", "channels", "Movies (75)"));
        customers.add(row("id", "3", "lcono", "L100", "name", "Mohan Das", "mobile", "9876500003", "period", "Monthly",
                "balance", "0", "date", "2026-03-15", "resadd", "3 River Street", "offadd", "9 Station Road",
                "lastpaid", null, "stb", "STB1003", "area", "North", "packs", "", "channels", ""));
        for (String label : new String[]{"Basic (150)", "Gold (300)", "Platinum (450)"})
            packages.add(row("lcono", "L100", "area", label));
        for (String label : new String[]{"Sports (50)", "Movies (75)", "Kids (40)"})
            channels.add(row("lcono", "L100", "area", label));
        plans.add(row("lcono", "L100", "planname", "Basic", "amount", "150", "gst", "27"));
        plans.add(row("lcono", "L100", "planname", "Gold", "amount", "300", "gst", "54"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            try {
                body = answer(path.substring(path.lastIndexOf('/') + 1),
                        form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                status = 400;
                body = e.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String file, Map<String, String> f) {
        String lcono = f.get("lcono");
        Map<String, String> customer;
        switch (file + " " + f.get("request")) {
            case "users_ListApi.php login":
                for (Map<String, String> u : users)
                    if (u.get("username").equals(f.get("username")) && u.get("password").equals(f.get("password")))
                        return object(u, "lcono", "usertype");
                return "Invalid Username or Password";
            case "users_ListApi.php packages":
                return array(select(packages, "lcono", lcono), "area");
            case "users_ListApi.php channels":
                return array(select(channels, "lcono", lcono), "area");
            case "users_ListApi.php user_list":
                return array(select(users, "lcono", lcono), "username", "password", "lcono", "name", "mobile", "area");
            case "users_ListApi.php customers":
                return array(select(customers, "lcono", lcono),
                        "id", "name", "mobile", "period", "balance", "date", "resadd", "offadd", "lastpaid");
            case "users_ListApi.php payment_history":
                return array(select(payments, "lcono", lcono), "customername", "paymentdate", "paidamount", "collector");
            case "users_ListApi.php plans":
                return array(select(plans, "lcono", lcono), "planname", "amount", "gst", "lcono");
            case "user_updated.php cdetail":
                return "{\"details\":" + array(select(customers, "lcono", lcono, "mobile", f.get("mobile")),
                        "id", "name", "stb", "area", "packs", "channels") + "}";
            case "user_updated.php addpackage":
                customer = first(select(customers, "lcono", lcono, "id", f.get("id")));
                if (customer == null)
                    return "Customer Not Found";
                customer.put("name", f.get("name"));
                customer.put("stb", f.get("stbno"));
                customer.put("packs", f.get("Sub"));
                customer.put("channels", f.get("SubC"));
                customer.put("subtotal", f.get("subtotal"));
                return "Successful";
            case "user_updated.php pay":
                customer = first(select(customers, "lcono", lcono, "id", f.get("id")));
                if (customer == null)
                    return "Customer Not Found";
                BigDecimal amount = new BigDecimal(f.get("amount"));
                customer.put("balance", new BigDecimal(customer.get("balance")).subtract(amount).toPlainString());
                customer.put("lastpaid", LocalDate.now().toString());
                payments.add(row("lcono", lcono, "customername", customer.get("name"), "paymentdate", customer.get("lastpaid"),
                        "paidamount", amount.toPlainString(), "collector", f.get("collector")));
                return "Payment Successful";
            case "user_updated.php plan_update":
                List<Map<String, String>> changed = select(plans, "lcono", lcono, "amount", f.get("old"));
                for (Map<String, String> plan : changed)
                    plan.put("amount", new BigDecimal(f.get("amount")).toPlainString());
                return changed.isEmpty() ? "Plan Not Found" : "Plan Updated";
            case "complaint.php null":
                customer = first(select(customers, "lcono", lcono, "mobile", f.get("mobile")));
                if (customer == null)
                    customer = first(select(customers, "lcono", lcono, "stb", f.get("stbno")));
                if (customer == null)
                    return "Customer Not Found";
                complaints.add(row("id", String.valueOf(complaints.size() + 1), "lcono", lcono, "mobile", customer.get("mobile"),
                        "name", customer.get("name"), "complaint", f.get("complaint"), "status", "Open"));
                return "Added Successful";
            case "complaintview.php status_list":
                return array(select(complaints, "lcono", lcono, "status", f.get("status")),
                        "id", "mobile", "name", "complaint", "status");
            case "complaintview.php close":
                Map<String, String> complaint = first(select(complaints, "lcono", lcono, "id", f.get("id")));
                if (complaint == null)
                    return "Complaint Not Found";
                complaint.put("status", "Close");
                return "Complaint Closed";
            default:
                return "Unknown Request";
        }
    }

    /** The rows whose columns hold all the given values; a null value matches no row. */
    private static List<Map<String, String>> select(List<Map<String, String>> rows, String... match) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> r : rows) {
            for (int i = 0; i < match.length; i += 2)
                if (match[i + 1] == null || !match[i + 1].equals(r.get(match[i])))
                    continue next;
            found.add(r);
        }
        return found;
    }

    private static Map<String, String> first(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            r.put(pairs[i], pairs[i + 1]);
        return r;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String array(List<Map<String, String>> rows, String... keys) {
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (Map<String, String> r : rows)
            json.add(object(r, keys));
        return json.toString();
    }

    private static String object(Map<String, String> row, String... keys) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (String k : keys)
            json.add(quote(k) + ":" + (row.get(k) == null ? "null" : quote(row.get(k))));
        return json.toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    /** Runs the server alone on the port given (8080 if none) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        CableTvServer server = new CableTvServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on 127.0.0.1:" + server.port());
    }
}
