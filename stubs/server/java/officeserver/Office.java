/*
 * Stand-in for the company's office server, for tests and manual tries: the data side.
 * It holds the seed (stubs/server/seed.json) and everything the app sent, and computes each
 * reply of the paths the app's server/ServerMethods calls under /LocalServices.svc/. Written from
 * this app's callers and models (server/, Models/), not from any real server's code.
 */
package officeserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Office {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NF = JsonNodeFactory.instance;

    /** ResponseStatus names (server/OnServerResult) this server refuses with; ErrorCode is the position + 1. */
    private static final List<String> ERRORS = List.of("InvalidCPUID", "ExpiredRequest", "InvalidProductKey",
            "InvalidAdminPassword", "TableIsEmpty", "CodeError", "NoCustActToShow");
    /** The token key is yyyyMMddHHmmss of the device's local time times 3593 (ServiceCallInterface.getDate). */
    private static final long KEY_FACTOR = 3593L;
    private static final long MAX_CLOCK_SKEW_MS = 15 * 60 * 1000L;
    /** Paths that a device may call before it has logged in. */
    private static final Set<String> OPEN = Set.of("get/acivatetablet", "post/loginvisitor", "post/isadmin", "get/companyinfo");
    private static final Set<String> ROUTES = Set.of("get/acivatetablet", "post/loginvisitor", "post/isadmin",
            "get/companyinfo", "get/deviceinfo", "get/checksetinfo", "get/filteredcustgroups",
            "get/filteredcountmowithmode", "get/filteredcustomerswithmode", "get/visitormasir",
            "get/filteredkagroups", "get/filteredcountka", "get/filteredkalas", "get/kalasbygroupid",
            "get/kalabyshka", "get/lastforoshprice", "get/customerbyshmo", "get/customerchecks", "get/checks",
            "get/customerfactors", "get/notpaidfactors", "get/custacts", "get/custactdetails", "post/setcustomerlocation",
            "post/addcustomer", "post/editcustomer", "post/addvisit", "post/addpishdaryaft",
            "post/setdevicelocation", "post/setdevicelocations", "get/getunreadmessages", "get/readmessage",
            "get/visitormessages", "get/getperiods", "get/visitorsalesgoals", "get/listofvisitororders",
            "get/preinvoiceitems", "get/getvisitorsonlinelocation");
    /** Status names of a pre-invoice as adapter_List_Order_Vis tells them apart (1 = all is only a filter). */
    private static final Map<Integer, String> STATUS_NAMES = Map.of(2, "تایید شده", 3, "عدم تایید", 4, "تبدیل به فاکتور", 5, "");

    /** A refusal, sent as the app's error envelope (server/AtiranError inside Result). */
    static final class Refusal extends RuntimeException {
        final String name;
        final int http;

        Refusal(String name, int http) {
            super(name);
            this.name = name;
            this.http = http;
        }
    }

    /** A reply: HTTP status (the app never reads it) and the JSON envelope. */
    static final class Reply {
        final int http;
        final ObjectNode body;

        Reply(int http, ObjectNode body) {
            this.http = http;
            this.body = body;
        }
    }

    /** A visitor account of the seed: user name, password and the SetInfo the server hands out. */
    private static final class Account {
        final String user, password, name, cell;
        final ObjectNode setInfo;
        final int visitorId, carrier;
        final List<Integer> lines, owners;

        Account(JsonNode v) {
            user = text(v, "user");
            password = text(v, "password");
            name = text(v, "VisName");
            cell = text(v, "VisCell");
            setInfo = (ObjectNode) v.get("setInfo");
            visitorId = setInfo.path("VisitorID").asInt();
            carrier = Integer.parseInt(text(setInfo, "_carrierNum"));
            lines = ids(text(setInfo, "_AtiranNum"));
            owners = ids(text(setInfo, "_ownerNum"));
        }
    }

    private final String managerPassword;
    private final ObjectNode company;
    private final List<JsonNode> lines = new ArrayList<>(), warehouses = new ArrayList<>(), banks = new ArrayList<>(),
            bankNames = new ArrayList<>(), routes = new ArrayList<>(), cheques = new ArrayList<>(),
            saleInvoices = new ArrayList<>(), saleInvoiceItems = new ArrayList<>(), ledger = new ArrayList<>(), lastPrices = new ArrayList<>(),
            messages = new ArrayList<>(), periods = new ArrayList<>(), goals = new ArrayList<>(),
            customerGroups = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<Integer, ObjectNode> groups = new TreeMap<>();
    private final Map<Long, ObjectNode> goods = new TreeMap<>();
    private final Map<Integer, ObjectNode> customers = new TreeMap<>();
    private final Map<Long, String> pictures = new TreeMap<>();
    /** Pre-invoices: the seed's visitor orders, then the orders received with visits (server form, see order()). */
    private final List<ObjectNode> orders = new ArrayList<>();
    private long nextPishFactorNo;

    // what devices did
    private final Map<String, Account> devices = new HashMap<>();
    private final Map<String, String> appIds = new HashMap<>();
    private final Map<String, Set<Integer>> delivered = new HashMap<>();
    private final Set<Integer> readMessages = new HashSet<>();
    private final Map<String, Long> stamps = new HashMap<>();
    private final Map<Integer, ObjectNode> lastDeviceLocation = new TreeMap<>();

    // what the app sent, for tests
    final List<String[]> requests = new ArrayList<>();
    final Map<String, List<JsonNode>> received = new LinkedHashMap<>();

    Office(JsonNode seed) {
        managerPassword = text(seed, "managerPassword");
        company = (ObjectNode) seed.get("company");
        seed.path("lines").forEach(lines::add);
        seed.path("warehouses").forEach(warehouses::add);
        seed.path("banks").forEach(banks::add);
        seed.path("bankNames").forEach(bankNames::add);
        seed.path("routes").forEach(routes::add);
        seed.path("cheques").forEach(cheques::add);
        seed.path("saleInvoices").forEach(saleInvoices::add);
        seed.path("ledger").forEach(ledger::add);
        seed.path("saleInvoiceItems").forEach(saleInvoiceItems::add);
        seed.path("lastPrices").forEach(lastPrices::add);
        seed.path("messages").forEach(messages::add);
        seed.path("periods").forEach(periods::add);
        seed.path("goals").forEach(goals::add);
        seed.path("customerGroups").forEach(customerGroups::add);
        seed.path("visitors").forEach(v -> accounts.add(new Account(v)));
        seed.path("goodsGroups").forEach(g -> groups.put(g.path("GroupRdf").asInt(), (ObjectNode) g));
        seed.path("goods").forEach(g -> goods.put(g.path("Shka").asLong(), (ObjectNode) g));
        seed.path("customers").forEach(c -> customers.put(c.path("Shmo").asInt(), ((ObjectNode) c).deepCopy()));
        seed.path("pictures").forEach(p -> pictures.put(p.path("Shka").asLong(), text(p, "color")));
        long maxId = 0;
        for (JsonNode o : seed.path("visitorOrders")) {
            ObjectNode order = ((ObjectNode) o).deepCopy();
            long price = 0;
            for (JsonNode item : order.path("items")) {
                ObjectNode it = (ObjectNode) item;
                JsonNode kala = goods.get(it.path("Shka").asLong());
                long pieces = Math.round(it.path("Vahed").asDouble() * kala.path("MohVah").asLong()) + it.path("Joz").asLong();
                it.put("Price", pieces * it.path("JozPrice").asLong());
                price += it.path("Price").asLong();
            }
            order.put("Price", price);
            order.put("FinalPrice", price - order.path("Offer").asLong() + order.path("Tax").asLong() + order.path("freight").asLong());
            orders.add(order);
            maxId = Math.max(maxId, order.path("IdPish").asLong());
        }
        nextPishFactorNo = maxId + 1;
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Reply handle(String path, String bodyText, String host) {
        requests.add(new String[]{path, bodyText});
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeIf(String::isEmpty);
        String route = parts.size() >= 2 ? (parts.get(0) + "/" + parts.get(1)).toLowerCase() : path.toLowerCase();
        List<String> params = parts.size() > 2 ? parts.subList(2, parts.size()) : List.of();
        try {
            if (!ROUTES.contains(route))
                throw new Refusal("CodeError", 404);
            JsonNode body;
            try {
                body = JSON.readTree(bodyText);
            } catch (Exception e) {
                throw new Refusal("CodeError", 400);
            }
            if (body == null || !body.isObject())
                throw new Refusal("CodeError", 400);
            String cpuid = checkToken(body);
            Account account = devices.get(cpuid);
            if (account == null && !OPEN.contains(route))
                throw new Refusal("InvalidCPUID", 403);
            Object result = answer(route, params, body, cpuid, account, host);
            if (result instanceof Reply)
                return (Reply) result;
            ObjectNode env = NF.objectNode();
            env.set("Result", JSON.valueToTree(result));
            env.put("Status", 1);
            env.put("Type", 0);
            return new Reply(200, env);
        } catch (Refusal r) {
            return refusal(r);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return refusal(new Refusal("CodeError", 400));
        }
    }

    static Reply refusal(Refusal r) {
        ObjectNode err = NF.objectNode();
        err.put("ErrorCode", ERRORS.indexOf(r.name) + 1);
        err.put("ErrorMessage", r.name);
        ObjectNode env = NF.objectNode();
        env.set("Result", err);
        env.put("Status", 0);
        env.put("Type", 0);
        return new Reply(r.http, env);
    }

    /**
     * The security token is the whole body when no payload is set, else the body's "token". It holds
     * the device serial (cpuid) and the time key; its key names are not relied on: the key is the value
     * that decodes as a time, the cpuid the other one (a key whose name holds "cpu" wins).
     */
    private static String checkToken(JsonNode body) {
        JsonNode token = field(body, "token");
        if (token == null || !token.isObject())
            token = body;
        String cpuid = null, key = null;
        List<String> others = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = token.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().isValueNode() || e.getValue().isNull())
                continue;
            String v = e.getValue().asText();
            if (cpuid == null && e.getKey().toLowerCase().contains("cpu"))
                cpuid = v;
            else if (key == null && keyTime(v) != null)
                key = v;
            else
                others.add(v);
        }
        if (cpuid == null && !others.isEmpty())
            cpuid = others.get(0);
        if (cpuid == null || cpuid.isBlank())
            throw new Refusal("InvalidCPUID", 403);
        Long sent = key == null ? null : keyTime(key);
        if (sent == null || Math.abs(System.currentTimeMillis() - sent) > MAX_CLOCK_SKEW_MS)
            throw new Refusal("ExpiredRequest", 403);
        return cpuid;
    }

    /** The device time (epoch ms, read in this JVM's zone as the device wrote it in its own) of a token key, or null. */
    private static Long keyTime(String v) {
        if (v == null || !v.matches("\\d{15,20}"))
            return null;
        long n;
        try {
            n = Long.parseLong(v);
        } catch (NumberFormatException e) {
            return null;
        }
        if (n % KEY_FACTOR != 0)
            return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setLenient(false);
        try {
            return f.parse(String.valueOf(n / KEY_FACTOR)).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private Object answer(String route, List<String> p, JsonNode body, String cpuid, Account acc, String host) {
        switch (route) {
            case "get/acivatetablet": {
                ObjectNode a = NF.objectNode();
                a.put("serial", p.get(0));
                a.put("code", p.get(1));
                a.put("cpuid", cpuid);
                keep("Get/AcivateTablet", a);
                // A licence check: this stand-in grants no licence, whatever the code.
                throw new Refusal("InvalidProductKey", 403);
            }
            case "post/loginvisitor":
                return login(payload(body, "visitorLogin"), cpuid, host);
            case "post/isadmin": {
                JsonNode pw = payload(body, "password");
                String given = pw.isValueNode() ? pw.asText() : null;
                for (Iterator<JsonNode> it = pw.elements(); given == null && it.hasNext(); ) {
                    JsonNode v = it.next();
                    if (v.isValueNode() && !v.isNull())
                        given = v.asText();
                }
                if (!managerPassword.equals(given))
                    throw new Refusal("InvalidAdminPassword", 403);
                return "true";
            }
            case "get/companyinfo":
                return company(acc);
            case "get/deviceinfo": {
                int id = Integer.parseInt(p.get(0));
                for (Account a : accounts)
                    if (a.visitorId == id)
                        return setInfo(a, host, appIds.get(cpuid));
                throw new Refusal("TableIsEmpty", 404);
            }
            case "get/checksetinfo":
                keep("Get/CheckSetInfo", payload(body, "setInfo"));
                return "true";
            case "get/filteredcustgroups": {
                Set<Integer> used = new HashSet<>();
                for (ObjectNode c : customers(payload(body, "setInfo"), acc, false))
                    used.add(c.path("GroupRdf").asInt());
                List<JsonNode> out = new ArrayList<>();
                for (JsonNode g : customerGroups)
                    if (used.contains(g.path("GroupRdf").asInt()))
                        out.add(g);
                return out;
            }
            case "get/filteredcountmowithmode":
                return customers(payload(body, "setInfo"), acc, true).size();
            case "get/filteredcustomerswithmode":
                return page(customers(payload(body, "setInfo"), acc, true), p.get(0), p.get(1));
            case "get/visitormasir": {
                int id = Integer.parseInt(p.get(0));
                List<JsonNode> out = new ArrayList<>();
                for (JsonNode r : routes)
                    if (r.path("visRdf").asInt() == id)
                        out.add(masir(r));
                return out;
            }
            case "get/filteredkagroups":
                return goodsGroups(linesOf(payload(body, "setInfo"), acc));
            case "get/filteredcountka":
                return goods(linesOf(payload(body, "setInfo"), acc)).size();
            case "get/filteredkalas": {
                List<Integer> ls = linesOf(payload(body, "setInfo"), acc);
                List<ObjectNode> out = new ArrayList<>();
                for (ObjectNode g : page(goods(ls), p.get(0), p.get(1)))
                    out.add(kala(g, ls));
                return out;
            }
            case "get/kalasbygroupid": {
                int group = Integer.parseInt(p.get(0));
                List<ObjectNode> out = new ArrayList<>();
                for (ObjectNode g : goods(acc.lines))
                    if (g.path("GroupRdf").asInt() == group)
                        out.add(kala(g, acc.lines));
                return out;
            }
            case "get/kalabyshka": {
                String[] sl = p.get(0).split("_", 2);
                List<Integer> ls = ids(sl.length > 1 ? sl[1] : null);
                ObjectNode g = goods.get(Long.parseLong(sl[0]));
                if (g == null || !meets(g.path("AccessLine"), ls))
                    throw new Refusal("TableIsEmpty", 404);
                return kala(g, ls);
            }
            case "get/lastforoshprice":
                return lastPrice(Long.parseLong(p.get(0)), Integer.parseInt(p.get(1)));
            case "get/customerbyshmo": {
                String[] sl = p.get(0).split("_", 2);
                ObjectNode c = customers.get(Integer.parseInt(sl[0]));
                if (c == null || !meets(c.path("AccessLine"), ids(sl.length > 1 ? sl[1] : null)))
                    throw new Refusal("TableIsEmpty", 404);
                ObjectNode out = customer(c);
                List<Integer> al = new ArrayList<>();
                c.path("AccessLine").forEach(l -> al.add(l.asInt()));
                out.put("AccessLine_", al.toString());
                return out;
            }
            case "get/customerchecks":
                return where(cheques, "shmo", Integer.parseInt(p.get(0)));
            case "get/checks": {
                List<JsonNode> mine = new ArrayList<>();
                for (JsonNode ch : cheques) {
                    ObjectNode c = customers.get(ch.path("shmo").asInt());
                    if (c != null && acc.owners.contains(c.path("VisRdf").asInt()))
                        mine.add(ch);
                }
                return page(mine, p.get(0), p.get(1));
            }
            case "get/customerfactors":
                return where(saleInvoices, "ShMo", Integer.parseInt(p.get(0)));
            case "get/notpaidfactors": {
                List<ObjectNode> out = new ArrayList<>();
                for (JsonNode f : where(saleInvoices, "ShMo", Integer.parseInt(p.get(0)))) {
                    long total = f.path("AllFel").asLong();
                    long paid = f.path("MabDaryaftFactor").asLong() + f.path("Tdf").asLong();
                    if (total - paid <= 0)
                        continue;
                    ObjectNode n = NF.objectNode();
                    n.put("Total", total);
                    // "Daryafti" is the amount this receipt takes off the invoice, typed on the phone;
                    // the office has none to send.
                    n.put("Remain", total - paid);
                    n.set("Date", f.get("Date"));
                    n.set("SarDate", f.get("TDate"));
                    n.put("Shfacfo", f.path("ShFact").asInt());
                    out.add(n);
                }
                return out;
            }
            case "get/custacts": {
                int limit = Integer.parseInt(p.get(0));
                List<JsonNode> acts = where(ledger, "shmo", Integer.parseInt(p.get(1)));
                return limit > 0 && acts.size() > limit ? acts.subList(acts.size() - limit, acts.size()) : acts;
            }
            case "get/custactdetails":
                return actDetails(Integer.parseInt(p.get(0)));
            case "post/setcustomerlocation": {
                JsonNode l = payload(body, "location");
                ObjectNode c = customers.get(intOf(l, "ShMo"));
                if (c == null)
                    throw new Refusal("TableIsEmpty", 404);
                double lat = number(l, "Latitude"), lng = number(l, "Longitude");
                if (lat == 0 || lng == 0)
                    throw new Refusal("CodeError", 400);
                keep("Post/SetCustomerLocation", l);
                c.put("Latitude", lat);
                c.put("Longitude", lng);
                return "true";
            }
            case "post/addcustomer": {
                JsonNode c = payload(body, "customer");
                String name = text(c, "name");
                if (name == null || name.isBlank())
                    throw new Refusal("CodeError", 400);
                keep("Post/AddCustomer", c);
                return true;
            }
            case "post/editcustomer": {
                JsonNode c = payload(body, "customer");
                if (!customers.containsKey(intOf(c, "shmo")))
                    throw new Refusal("TableIsEmpty", 404);
                keep("Post/EditCustomer", c);
                return true;
            }
            case "post/addvisit":
                return visit(payload(body, "visit"), cpuid, acc);
            case "post/addpishdaryaft":
                return receipt(payload(body, "pishDaryaft"));
            case "post/setdevicelocation":
                deviceLocation(payload(body, "location"), acc, "Post/SetDeviceLocation");
                return "true";
            case "post/setdevicelocations": {
                JsonNode ls = payload(body, "locations");
                if (!ls.isArray())
                    throw new Refusal("CodeError", 400);
                for (JsonNode l : ls)
                    deviceLocation(l, acc, "Post/SetDeviceLocations");
                return "true";
            }
            case "get/getunreadmessages": {
                int id = Integer.parseInt(p.get(0));
                Set<Integer> seen = delivered.computeIfAbsent(cpuid, k -> new HashSet<>());
                // With NewMassageActivity's date range: every message of the range, delivered before or not.
                JsonNode f = field(body, "messageFilter");
                List<ObjectNode> out = new ArrayList<>();
                for (JsonNode m : messages) {
                    int to = m.path("visitorId").asInt();
                    if (f != null && (dateKey(text(m, "date")) < dateKey(text(f, "StartDate")) || dateKey(text(m, "date")) > dateKey(text(f, "EndDate"))))
                        continue;
                    if ((to == 0 || to == id) && (seen.add(m.path("id").asInt()) || f != null))
                        out.add(newMassage(m));
                }
                return out;
            }
            case "get/readmessage": {
                int id = Integer.parseInt(p.get(0));
                if (where(messages, "id", id).isEmpty())
                    throw new Refusal("TableIsEmpty", 404);
                readMessages.add(id);
                return "true";
            }
            case "get/visitormessages": {
                List<ObjectNode> out = new ArrayList<>();
                for (JsonNode m : messages) {
                    int to = m.path("visitorId").asInt();
                    if (to == 0 || to == acc.visitorId)
                        out.add(message(m));
                }
                return out;
            }
            case "get/getperiods":
                return periods;
            case "get/visitorsalesgoals":
                return salesGoals(payload(body, "filterVisGoals"));
            case "get/listofvisitororders":
                return visitorOrders(payload(body, "FiVisOrders"));
            case "get/preinvoiceitems":
                return preInvoiceItems(body);
            case "get/getvisitorsonlinelocation": {
                int id = Integer.parseInt(p.get(0));
                List<ObjectNode> out = new ArrayList<>();
                for (Map.Entry<Integer, ObjectNode> e : lastDeviceLocation.entrySet())
                    if (id == 0 || e.getKey() == id)
                        out.add(e.getValue());
                return out;
            }
            default:
                throw new Refusal("CodeError", 404);
        }
    }

    // ------------------------------------------------------------------ settings and company

    private Object login(JsonNode l, String cpuid, String host) {
        String user = text(l, "Username"), password = text(l, "Password");
        Account found = null;
        for (Account a : accounts)
            if (a.user.equalsIgnoreCase(user == null ? "" : user.trim()) && a.password.equals(password))
                found = a;
        ObjectNode seen = ((ObjectNode) l).deepCopy();
        seen.put("cpuid", cpuid);
        seen.put("accepted", found != null);
        keep("Post/LoginVisitor", seen);
        if (found == null) {
            // LoginActivity tells a refused login by Status != 1 in onResult ("اطلاعات وارد شده نامعتبر است");
            // an error body would reach onFail, which is its offline login.
            ObjectNode env = NF.objectNode();
            env.putNull("Result");
            env.put("Status", 0);
            env.put("Type", 0);
            return new Reply(403, env);
        }
        devices.put(cpuid, found);
        appIds.put(cpuid, text(l, "AppId"));
        return setInfo(found, host, text(l, "AppId"));
    }

    /**
     * SetInfo as login and DeviceInfo hand it out: the account's settings, the server's own address, its company.
     * In the seed's serversList (the built-in server addresses, paired with serverNamesList) "@self" stands for
     * the address this server is reached at.
     */
    private ObjectNode setInfo(Account a, String host, String appId) {
        ObjectNode s = a.setInfo.deepCopy();
        s.put("_serverAdd", host);
        if (s.path("serversList").isTextual())
            s.put("serversList", s.path("serversList").asText().replace("@self", host));
        if (!a.lines.isEmpty())
            s.put("_ActiveLine", String.valueOf(a.lines.get(0)));
        if (appId != null)
            s.put("AppId", appId);
        s.set("DTOCompany", company(a));
        return s;
    }

    private ObjectNode company(Account a) {
        ObjectNode c = company.deepCopy();
        if (a != null) {
            c.put("VisName", a.name);
            c.put("VisCell", a.cell);
        }
        c.set("Lines", JSON.valueToTree(lines));
        c.set("Anbars", JSON.valueToTree(warehouses));
        ArrayNode visitors = c.putArray("Visitors");
        for (Account v : accounts)
            for (int line : v.lines) {
                ObjectNode mv = visitors.addObject();
                mv.put("VisRdf", v.carrier);
                mv.put("SysId", line);
                mv.put("VisName", v.name);
                mv.put("VisCell", v.cell);
            }
        c.set("Banks", JSON.valueToTree(banks));
        c.set("BankNames", JSON.valueToTree(bankNames));
        return c;
    }

    // ------------------------------------------------------------------ customers and routes

    /**
     * Customers the filter SetInfo selects: owned by a visitor of _ownerNum, open to a line of _AtiranNum
     * and, when route-of-day is set, on one of today's routes of those owners. An empty filter field falls
     * back to the logged-in visitor's own value.
     */
    private List<ObjectNode> customers(JsonNode filter, Account acc, boolean byLine) {
        List<Integer> owners = ids(text(filter, "_ownerNum"));
        if (owners.isEmpty())
            owners = acc.owners;
        List<Integer> ls = linesOf(filter, acc);
        boolean rooz = bool(filter, "isRoozMasir") || bool(filter, "roozMasir") || bool(filter, "isRoozMasir_new");
        Set<Integer> today = new HashSet<>();
        for (JsonNode r : routes)
            if (r.path("dayOffset").asInt() == 0 && owners.contains(r.path("visRdf").asInt()))
                today.add(r.path("shomareMasir").asInt());
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode c : customers.values())
            if (owners.contains(c.path("VisRdf").asInt()) && (!byLine || meets(c.path("AccessLine"), ls))
                    && (!rooz || today.contains(c.path("Masir").asInt())))
                out.add(customer(c));
        return out;
    }

    /** A customer as the app reads it; the balance Man is the sum of its ledger rows when it has any. */
    private ObjectNode customer(ObjectNode c) {
        ObjectNode out = c.deepCopy();
        List<JsonNode> acts = where(ledger, "shmo", c.path("Shmo").asInt());
        if (!acts.isEmpty()) {
            double man = 0;
            for (JsonNode a : acts)
                man += a.path("act_bed").asDouble() - a.path("act_bes").asDouble();
            out.put("Man", man);
        }
        return out;
    }

    /** A route (Masir) row; its Date is today's Jalali date plus dayOffset, unpadded y/m/d as CalendarTool.getIranianDate gives it. */
    private static ObjectNode masir(JsonNode r) {
        ObjectNode m = NF.objectNode();
        m.set("ID", r.get("ID"));
        m.set("shomareMasir", r.get("shomareMasir"));
        m.set("visRdf", r.get("visRdf"));
        int[] j = jalali(LocalDate.now().plusDays(r.path("dayOffset").asInt()));
        m.put("Date", j[0] + "/" + j[1] + "/" + j[2]);
        return m;
    }

    // ------------------------------------------------------------------ goods

    private List<Integer> linesOf(JsonNode filter, Account acc) {
        List<Integer> ls = ids(text(filter, "_AtiranNum"));
        return ls.isEmpty() ? acc.lines : ls;
    }

    private List<ObjectNode> goods(List<Integer> ls) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode g : goods.values())
            if (meets(g.path("AccessLine"), ls))
                out.add(g);
        return out;
    }

    /** Groups of the goods on these lines, with their parent groups. */
    private List<ObjectNode> goodsGroups(List<Integer> ls) {
        Set<Integer> wanted = new HashSet<>();
        for (ObjectNode g : goods(ls))
            for (int id = g.path("GroupRdf").asInt(); groups.containsKey(id) && wanted.add(id); )
                id = groups.get(id).path("ParentGroupRdf").asInt();
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode g : groups.values()) {
            if (!wanted.contains(g.path("GroupRdf").asInt()))
                continue;
            int id = g.path("GroupRdf").asInt();
            ObjectNode k = NF.objectNode();
            k.put("GroupRdf", id);
            k.set("ParentGroupRdf", g.get("ParentGroupRdf"));
            k.set("GroupName", g.get("GroupName"));
            k.put("prize_Table_Group", prizeTable("prize_Table_Group", g.path("prize_Table_Group"), id));
            k.put("prizePercentGroup", prizeTable("prizePercentGroup", g.path("prizePercentGroup"), id));
            out.add(k);
        }
        return out;
    }

    /** A goods row (Kala) as the app reads it, with its price row, its stock on these lines' warehouses and its prize tables. */
    private ObjectNode kala(ObjectNode g, List<Integer> ls) {
        ObjectNode k = g.deepCopy();
        k.remove(List.of("stock", "prices", "prize_table", "prizePercents"));
        long shka = g.path("Shka").asLong();
        long moh = Math.max(1, g.path("MohVah").asLong());
        StringBuilder al = new StringBuilder(",");
        g.path("AccessLine").forEach(l -> al.append(l.asInt()).append(','));
        k.put("AccessLine_", al.toString());
        ObjectNode price = ((ObjectNode) g.path("prices")).deepCopy();
        price.put("shka", shka);
        price.set("naka", g.get("NaKa"));
        price.set("group_rdf", g.get("GroupRdf"));
        price.put("active", g.path("Active").asBoolean() ? "t" : "f");
        k.set("prices", price);
        ArrayNode mojodi = k.putArray("Mojodi");
        for (JsonNode s : g.path("stock")) {
            int anbar = s.path("rdf_anbars").asInt();
            JsonNode w = null;
            for (JsonNode x : warehouses)
                if (x.path("RdfAnbar").asInt() == anbar)
                    w = x;
            if (w == null || !ls.contains(w.path("SysId").asInt()))
                continue;
            long pieces = s.path("mojkavah").asLong() * moh + s.path("mojkajoz").asLong();
            long pish = pieces - ordered(shka, anbar, moh);
            ObjectNode a = mojodi.addObject();
            a.put("shka", shka);
            a.put("rdf_anbars", anbar);
            a.put("mojkavah", s.path("mojkavah").asLong());
            a.put("mojkajoz", s.path("mojkajoz").asLong());
            a.put("MojodiPish_vah", pish / moh);
            a.put("MojodiPish_joz", pish % moh);
            a.set("name", w.get("Name"));
            a.put("tedbastebandi", moh);
        }
        k.put("prize_table", prizeTable("prize_table", g.path("prize_table"), 0));
        k.put("prizePercents", prizeTable("prizePercents", g.path("prizePercents"), 0));
        return k;
    }

    /** Pieces of a goods item in received, not yet invoiced orders from one warehouse (what the Pish stock subtracts). */
    private long ordered(long shka, int anbar, long moh) {
        long n = 0;
        for (ObjectNode o : orders)
            if (o.path("received").asBoolean() && o.path("status").asInt() != 3)
                for (JsonNode it : o.path("items"))
                    if (it.path("Shka").asLong() == shka && it.path("RdfAnbar").asInt() == anbar)
                        n += Math.round(it.path("Vahed").asDouble() * moh) + it.path("Joz").asLong();
        return n;
    }

    /**
     * A prize table as the JSON text the app parses: {"name":[rows]}, each row completed with the prize goods'
     * name (nakaja) and, for group tables, the group (rdf_group) and its sub-groups (subParentList, itself a
     * JSON text). A table without rows is the app's "none" text, which it recognises by its length
     * (name + 11 characters: CardssAdapter, CatalogueFragment, ModalPrize) and still parses as an empty list.
     */
    private String prizeTable(String name, JsonNode rows, int group) {
        if (!rows.isArray() || rows.isEmpty())
            return "{\"" + name + "\" : [ ] }";
        ArrayNode out = NF.arrayNode();
        for (JsonNode r : rows) {
            ObjectNode row = ((ObjectNode) r).deepCopy();
            if (row.has("shkaja")) {
                ObjectNode prize = goods.get(row.path("shkaja").asLong());
                row.put("nakaja", prize == null ? "" : prize.path("NaKa").asText());
            }
            if (group != 0) {
                row.put("rdf_group", group);
                ObjectNode sub = NF.objectNode();
                ArrayNode ids = sub.putArray("subParentList");
                for (int child : subGroups(group))
                    ids.add(child);
                row.put("subParentList", sub.toString());
            }
            out.add(row);
        }
        ObjectNode t = NF.objectNode();
        t.set(name, out);
        return t.toString();
    }

    private List<Integer> subGroups(int group) {
        List<Integer> out = new ArrayList<>();
        for (ObjectNode g : groups.values()) {
            int id = g.path("GroupRdf").asInt();
            if (g.path("ParentGroupRdf").asInt() == group && id != group) {
                out.add(id);
                out.addAll(subGroups(id));
            }
        }
        return out;
    }

    /** The last price a customer paid for a goods item: the latest received order line, else the seed's, else zeros. */
    private ObjectNode lastPrice(long shka, int shmo) {
        ObjectNode lp = NF.objectNode();
        lp.put("Shka", shka);
        lp.put("Shmo", shmo);
        lp.put("Date", "");
        lp.put("Price", 0);
        lp.put("DiscountPer", 0);
        for (JsonNode l : lastPrices)
            if (l.path("Shka").asLong() == shka && l.path("Shmo").asInt() == shmo)
                lp.setAll((ObjectNode) l);
        for (ObjectNode o : orders)
            if (o.path("received").asBoolean() && o.path("Shmo").asInt() == shmo)
                for (JsonNode it : o.path("items"))
                    if (it.path("Shka").asLong() == shka) {
                        lp.set("Date", o.get("Date"));
                        lp.put("Price", it.path("JozPrice").asDouble());
                        lp.put("DiscountPer", it.path("discountPercent").asDouble());
                    }
        return lp;
    }

    // ------------------------------------------------------------------ visits, receipts, locations

    /** Keeps a visit and numbers its orders: one {stamp, pishFactorNo} per order; a re-sent stamp keeps its number. */
    private List<ObjectNode> visit(JsonNode v, String cpuid, Account acc) {
        if (!v.isObject())
            throw new Refusal("CodeError", 400);
        int shmo = intOf(v, "Shmo");
        if (!customers.containsKey(shmo))
            throw new Refusal("TableIsEmpty", 404);
        keep("Post/AddVisit", v);
        String date = text(v, "startIranianDate");
        if (date == null || date.isBlank()) {
            int[] j = jalali(LocalDate.now());
            date = String.format("%d/%02d/%02d", j[0], j[1], j[2]);
        }
        List<ObjectNode> results = new ArrayList<>();
        JsonNode list = field(v, "Orders");
        for (JsonNode o : list == null ? NF.arrayNode() : list) {
            String stamp = text(o, "Stamp");
            String key = cpuid + "/" + stamp;
            Long no = stamps.get(key);
            if (no == null) {
                no = nextPishFactorNo++;
                stamps.put(key, no);
            }
            final long id = no;
            orders.removeIf(x -> x.path("IdPish").asLong() == id);
            ObjectNode order = NF.objectNode();
            order.put("IdPish", id);
            order.put("visRdf", acc.visitorId);
            order.put("Shmo", shmo);
            order.put("Date", date);
            order.put("Description", text(o, "Description"));
            order.put("status", 5);
            order.putNull("IdShfac");
            order.put("Price", Math.round(number(o, "RawPrice")));
            order.put("Offer", Math.round(number(o, "DiscountPrice")));
            order.put("Tax", Math.round(number(o, "avarezMaliat")));
            order.put("freight", 0);
            order.put("FinalPrice", Math.round(number(o, "TotalPrice")));
            order.put("received", true);
            ArrayNode items = order.putArray("items");
            JsonNode details = field(o, "Details");
            for (JsonNode d : details == null ? NF.arrayNode() : details) {
                ObjectNode it = items.addObject();
                it.put("Shka", intOf(d, "ProductID"));
                it.put("Vahed", number(d, "UnitCount"));
                it.put("Joz", intOf(d, "DetailCount"));
                it.put("JozPrice", Math.round(number(d, "JozPrice")));
                it.put("Price", Math.round(number(d, "TotalPrice")));
                it.put("RdfAnbar", intOf(d, "RdfAnbar"));
                it.put("discountPercent", number(d, "discountPercent"));
            }
            orders.add(order);
            ObjectNode r = NF.objectNode();
            r.put("stamp", stamp);
            r.put("pishFactorNo", id);
            results.add(r);
        }
        return results;
    }

    /** Keeps a receipt and answers it back in the PishDaryaft shape (only the keys the model reads). */
    private ObjectNode receipt(JsonNode r) {
        if (!r.isObject())
            throw new Refusal("CodeError", 400);
        if (!customers.containsKey(intOf(r, "Shmo")))
            throw new Refusal("TableIsEmpty", 404);
        keep("Post/AddPishDaryaft", r);
        ObjectNode out = pick(r, "GhnoPishDaryaft", "VisitorID", "Date", "ClockTime", "DateRecive", "SysID", "Shmo",
                "Naghd", "Extra", "Comment");
        out.set("checksList", pickAll(field(r, "checksList"), "RowID", "sardate", "ShomareHesab", "BankName", "Shobe", "Serial", "Price"));
        out.set("posList", pickAll(field(r, "posList"), "RowID", "price", "ShomarePeygiri", "PosBankRdf"));
        out.set("multiFactorList", pickAll(field(r, "multiFactorList"), "RowID", "Shfacfo", "GhnoPishDaryaft", "Price"));
        return out;
    }

    private void deviceLocation(JsonNode l, Account acc, String route) {
        if (!l.isObject() || field(l, "Latitude") == null || field(l, "Longitude") == null)
            throw new Refusal("CodeError", 400);
        keep(route, l);
        ObjectNode last = NF.objectNode();
        last.put("VisitorID", acc.visitorId);
        last.put("VisName", acc.name);
        last.put("Latitude", number(l, "Latitude"));
        last.put("Longitude", number(l, "Longitude"));
        last.put("DT", (long) number(l, "DT"));
        ObjectNode before = lastDeviceLocation.get(acc.visitorId);
        if (before == null || before.path("DT").asLong() <= last.path("DT").asLong())
            lastDeviceLocation.put(acc.visitorId, last);
    }

    // ------------------------------------------------------------------ messages and reports

    /** A message the office writes now, in the seed's form (id, visitorId (0 = all), title, text, date, time, important, forcedUpdate). */
    synchronized void addMessage(JsonNode m) {
        messages.add(m);
    }

    /** A message in the NewMassage shape (GetUnreadMessages); rowID, forcedUpdate and readmaassage are never null. */
    private ObjectNode newMassage(JsonNode m) {
        ObjectNode n = NF.objectNode();
        n.put("rowID", m.path("id").asLong());
        n.put("sendDate", text(m, "date"));
        n.put("message", text(m, "text"));
        n.put("title", text(m, "title"));
        n.put("forcedUpdate", m.path("forcedUpdate").asBoolean());
        n.put("readmaassage", readMessages.contains(m.path("id").asInt()));
        return n;
    }

    /** A message in the Message shape (VisitorMessages). */
    private ObjectNode message(JsonNode m) {
        boolean read = readMessages.contains(m.path("id").asInt());
        ObjectNode n = NF.objectNode();
        n.put("Id", m.path("id").asInt());
        n.put("Status", read ? 1 : 0);
        n.put("VisitorId", m.path("visitorId").asInt());
        n.put("isImportant", m.path("important").asBoolean());
        n.put("Description", text(m, "text"));
        n.put("CreateDate", text(m, "date"));
        n.put("Title", text(m, "title"));
        n.put("isRead", read);
        n.put("CreateTime", text(m, "time"));
        n.putNull("ReadDate");
        return n;
    }

    /** Goals of one visitor in one period (and only if that period overlaps the dates asked for). */
    private List<ObjectNode> salesGoals(JsonNode f) {
        int period = intOf(f, "rdfPeriod"), vis = intOf(f, "visRdf");
        String from = text(f, "startDate"), to = text(f, "endDate");
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode pr : where(periods, "rdf", period)) {
            if (from != null && !from.isBlank() && dateKey(text(pr, "endDate")) < dateKey(from))
                continue;
            if (to != null && !to.isBlank() && dateKey(text(pr, "startDate")) > dateKey(to))
                continue;
            for (JsonNode g : goals)
                if (g.path("rdfPeriod").asInt() == period && g.path("visRdf").asInt() == vis) {
                    ObjectNode row = ((ObjectNode) g).deepCopy();
                    row.remove(List.of("rdfPeriod", "visRdf"));
                    out.add(beanNames(row));
                }
        }
        return out;
    }

    /** Pre-invoices of a visitor between two Jalali dates, of one status (1 = all), newest number last. */
    private List<ObjectNode> visitorOrders(JsonNode f) {
        int vis = intOf(f, "visRdf"), status = intOf(f, "status");
        String from = text(f, "startDate"), to = text(f, "endDate");
        List<ObjectNode> out = new ArrayList<>();
        List<ObjectNode> sorted = new ArrayList<>(orders);
        sorted.sort(Comparator.comparingLong(o -> o.path("IdPish").asLong()));
        for (ObjectNode o : sorted) {
            long d = dateKey(text(o, "Date"));
            if (o.path("visRdf").asInt() != vis || (status > 1 && o.path("status").asInt() != status))
                continue;
            if ((from != null && !from.isBlank() && d < dateKey(from)) || (to != null && !to.isBlank() && d > dateKey(to)))
                continue;
            ObjectNode c = customers.get(o.path("Shmo").asInt());
            ObjectNode row = NF.objectNode();
            row.set("Date", o.get("Date"));
            row.put("IdPish", o.path("IdPish").asText());
            row.set("Description", o.get("Description"));
            row.put("NameCustomer", c == null ? "" : c.path("Moname").asText());
            row.set("Price", o.get("Price"));
            row.set("FinalPrice", o.get("FinalPrice"));
            row.set("freight", o.get("freight"));
            row.set("Tax", o.get("Tax"));
            row.set("Offer", o.get("Offer"));
            row.put("StatusName", STATUS_NAMES.getOrDefault(o.path("status").asInt(), ""));
            row.set("IdShfac", o.get("IdShfac"));
            out.add(beanNames(row));
        }
        return out;
    }

    /**
     * The goods of one ledger row (rdf_) as OrderDetail rows: the items of the sale invoice the row books
     * (act_id 1, invoice number ghno). A row without goods (receipt, cheque, discount) is NoCustActToShow.
     */
    private List<ObjectNode> actDetails(int rdf) {
        List<JsonNode> acts = where(ledger, "rdf_", rdf);
        if (acts.isEmpty())
            throw new Refusal("TableIsEmpty", 404);
        JsonNode act = acts.get(0);
        List<ObjectNode> out = new ArrayList<>();
        if (act.path("act_id").asInt() == 1)
            for (JsonNode it : where(saleInvoiceItems, "ShFact", act.path("ghno").asLong())) {
                ObjectNode g = goods.get(it.path("Shka").asLong());
                long pieces = it.path("Vahed").asLong() * (g == null ? 1 : g.path("MohVah").asLong()) + it.path("Joz").asLong();
                ObjectNode row = NF.objectNode();
                row.put("ProductID", it.path("Shka").asInt());
                row.put("Description", g == null ? "" : g.path("NaKa").asText());
                row.put("UnitCount", it.path("Vahed").asLong());
                row.put("DetailCount", it.path("Joz").asInt());
                row.set("JozPrice", it.get("JozPrice"));
                row.put("RawPrice", pieces * it.path("JozPrice").asLong());
                row.put("TotalPrice", pieces * it.path("JozPrice").asLong());
                out.add(row);
            }
        if (out.isEmpty())
            throw new Refusal("NoCustActToShow", 404);
        return out;
    }

    private List<ObjectNode> preInvoiceItems(JsonNode body) {
        int id = intOf(body, "IdSanad");
        if (id == 0)
            throw new Refusal("CodeError", 400);
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode o : orders)
            if (o.path("IdPish").asLong() == id)
                for (JsonNode it : o.path("items")) {
                    ObjectNode g = goods.get(it.path("Shka").asLong());
                    ObjectNode row = NF.objectNode();
                    row.put("Vahed", it.path("Vahed").asDouble());
                    row.set("Price", it.get("Price"));
                    row.put("Naka", g == null ? "" : g.path("NaKa").asText());
                    row.set("JozPrice", it.get("JozPrice"));
                    row.put("Mohtava", g == null ? 1 : g.path("MohVah").asLong());
                    row.set("Joz", it.get("Joz"));
                    row.put("Vahsanj", g == null ? "" : g.path("VahSanj").asText());
                    out.add(beanNames(row));
                }
        return out;
    }

    /**
     * The Kotlin report rows (ModelItemVisGoal, ResListVisOrders, ResListItemsPreInvoce) have private fields,
     * so Jackson knows them only by their accessors: the leading capitals of each name lower-cased
     * (PathID -> pathID, KHtedJoz_Forosh -> khtedJoz_Forosh, IdPish -> idPish).
     */
    private static ObjectNode beanNames(ObjectNode row) {
        ObjectNode out = NF.objectNode();
        row.fields().forEachRemaining(e -> {
            String n = e.getKey();
            int i = 0;
            while (i < n.length() && Character.isUpperCase(n.charAt(i)))
                i++;
            out.set(n.substring(0, i).toLowerCase() + n.substring(i), e.getValue());
        });
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private void keep(String route, JsonNode payload) {
        received.computeIfAbsent(route, k -> new ArrayList<>()).add(payload.deepCopy());
    }

    /** The payload of an envelope body: its field (any letter case); a missing one is bad input. */
    private static JsonNode payload(JsonNode body, String name) {
        JsonNode v = field(body, name);
        if (v == null || v.isNull())
            throw new Refusal("CodeError", 400);
        return v;
    }

    /** A field by name in any letter case (the app sends both Shmo and shmo for a field with a getter). */
    static JsonNode field(JsonNode o, String name) {
        if (o == null || !o.isObject())
            return null;
        JsonNode v = o.get(name);
        if (v != null)
            return v;
        for (Iterator<Map.Entry<String, JsonNode>> it = o.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().equalsIgnoreCase(name))
                return e.getValue();
        }
        return null;
    }

    private static String text(JsonNode o, String name) {
        JsonNode v = field(o, name);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static double number(JsonNode o, String name) {
        JsonNode v = field(o, name);
        return v == null || v.isNull() ? 0 : v.asDouble();
    }

    private static int intOf(JsonNode o, String name) {
        return (int) number(o, name);
    }

    private static boolean bool(JsonNode o, String name) {
        JsonNode v = field(o, name);
        return v != null && v.asBoolean();
    }

    /** A "-"-joined id list ("3-7"), read as SetInfo.getIdsOf reads it: up to the first part that is no number. */
    static List<Integer> ids(String multi) {
        List<Integer> out = new ArrayList<>();
        if (multi == null)
            return out;
        for (String s : multi.split("-")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                break;
            }
        }
        return out;
    }

    private static boolean meets(JsonNode accessLine, List<Integer> ls) {
        for (JsonNode l : accessLine)
            if (ls.contains(l.asInt()))
                return true;
        return false;
    }

    private static List<JsonNode> where(List<JsonNode> rows, String key, long value) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode r : rows)
            if (r.path(key).asLong() == value)
                out.add(r);
        return out;
    }

    private static <T> List<T> page(List<T> rows, String start, String limit) {
        int from = Math.max(0, Integer.parseInt(start)), len = Math.max(0, Integer.parseInt(limit));
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + len));
    }

    private static ObjectNode pick(JsonNode from, String... names) {
        ObjectNode out = NF.objectNode();
        for (String n : names) {
            JsonNode v = field(from, n);
            if (v != null)
                out.set(n, v);
        }
        return out;
    }

    private static JsonNode pickAll(JsonNode list, String... names) {
        if (list == null || !list.isArray())
            return NF.nullNode();
        ArrayNode out = NF.arrayNode();
        list.forEach(x -> out.add(pick(x, names)));
        return out;
    }

    /** A Jalali y/m/d (padded or not) as a sortable number yyyymmdd. */
    private static long dateKey(String date) {
        String[] p = date.trim().split("/");
        return Long.parseLong(p[0].trim()) * 10000 + Long.parseLong(p[1].trim()) * 100 + Long.parseLong(p[2].trim());
    }

    /** Gregorian to Jalali (Solar Hijri) date: {year, month, day}. */
    static int[] jalali(LocalDate g) {
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = g.getYear(), gm = g.getMonthValue(), gd = g.getDayOfMonth();
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    boolean hasPicture(long shka) {
        return pictures.containsKey(shka) && goods.containsKey(shka);
    }

    String pictureColor(long shka) {
        return pictures.get(shka);
    }

    List<Long> pictureCodes() {
        List<Long> out = new ArrayList<>();
        for (Long k : pictures.keySet())
            if (goods.containsKey(k))
                out.add(k);
        return out;
    }
}
