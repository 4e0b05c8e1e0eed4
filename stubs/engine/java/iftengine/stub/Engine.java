/*
 * Stand-in for the scraping engine's work: instead of logging in to a bank, card-company or
 * card-sales site, it looks the request up in stubs/engine/accounts.json (read at each run) and
 * computes the answer the screens read, for the service codes they use:
 * - B0001: account balances on the end date (bank, cbk); member groups (cardsales)
 * - B0002: one account's transactions between the dates, with running balance and ablBal
 * - C0005: card approvals between the dates, of one card (cardNo) or all
 * - B0011: card sales between the dates per day (listSum) and their rows (listDtl), of one member
 *   group (memGrpId) or all
 * orgCd and bankCd/cardCd pick the site; the request's userId/userPw, or signCert, signPri and
 * the wrapped certificate password, must match one of its logins, or the service answers errYn
 * "Y" with the site's message. Reply: {"errYn","errMsg","out<svcCd>"}; outB0002 is an array.
 */
package iftengine.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Each call to answer parses the request and reads the logins afresh, rejects an unsupported org
 * and service pair or an unknown site at the top level, then takes the first login of that site
 * that accepts approves and hands it to one builder per service. A failed login, or an unknown
 * account in B0002, still gives a top-level errYn "N", because the error sits in the nested object
 * that result builds. The builders share text and number, which read a missing key as "" or 0, and
 * within, which compares dates as strings: an empty bound is open, and the dates must share one
 * fixed-width format for string order to match date order. Running balances add each account's tx
 * in file order, so those rows must already be in date order.
 */
@SuppressWarnings("unchecked")
public final class Engine {

	private Engine() {
	}

	public static String answer(String requestJson) {
		JSONObject req;
		JSONArray logins;
		try {
			req = (JSONObject) new JSONParser().parse(requestJson);
			logins = (JSONArray) ((JSONObject) new JSONParser().parse(Files.readString(
					Paths.get("stubs/engine/accounts.json"), StandardCharsets.UTF_8))).get("logins");
		} catch (ParseException | IOException | ClassCastException e) {
			return reply("Y", "[ENGINE-100] " + e, null, null);
		}
		String svc = text(req, "svcCd");
		String org = text(req, "orgCd");
		boolean bank = org.equals("bank") || org.equals("cbk");
		boolean card = org.equals("card") || org.equals("ccd");
		boolean sales = org.equals("cardsales");
		if (!(svc.equals("B0001") && (bank || sales) || svc.equals("B0002") && bank || svc.equals("C0005") && card
				|| svc.equals("B0011") && sales)) {
			return reply("Y", "[ENGINE-200] 지원하지 않는 서비스입니다: " + org + " " + svc, null, null);
		}
		String code = bank ? text(req, "bankCd") : card ? text(req, "cardCd") : "";

		boolean site = false;
		JSONObject login = null;
		for (Object o : logins) {
			JSONObject l = (JSONObject) o;
			if (!text(l, "orgCd").equals(org) || !text(l, "code").equals(code)) continue;
			site = true;
			if (accepts(l, req)) {
				login = l;
				break;
			}
		}
		if (!site) return reply("Y", "[ENGINE-201] 지원하지 않는 기관입니다: " + org + " " + code, null, null);
		JSONObject out;
		if (login == null) {
			out = result("Y", text(req, "loginMethod").equals("CERT")
					? "[LOGIN-302] 인증서 또는 인증서 비밀번호가 올바르지 않습니다."
					: "[LOGIN-301] 아이디 또는 비밀번호가 올바르지 않습니다.");
		} else if (svc.equals("B0001")) {
			out = bank ? balances(login, text(req, "edate")) : groups(login);
		} else if (svc.equals("B0002")) {
			out = history(login, text(req, "acctNo"), text(req, "sdate"), text(req, "edate"));
		} else if (svc.equals("C0005")) {
			out = approvals(login, text(req, "cardNo"), text(req, "sdate"), text(req, "edate"));
		} else {
			out = sales(login, text(req, "memGrpId"), text(req, "fromDate"), text(req, "toDate"));
		}
		if (svc.equals("B0002")) {
			JSONArray array = new JSONArray();
			array.add(out);
			return reply("N", "", "out" + svc, array);
		}
		return reply("N", "", "out" + svc, out);
	}

	private static boolean accepts(JSONObject login, JSONObject req) {
		if (text(login, "loginMethod").equals("CERT")) {
			return text(req, "loginMethod").equals("CERT") && text(login, "signCert").equals(text(req, "signCert"))
					&& text(login, "signPri").equals(text(req, "signPri"))
					&& text(login, "certPw").equals(ShadowInfoTecJni.unwrap(text(req, "signEncPw")));
		}
		return !text(req, "loginMethod").equals("CERT") && text(login, "userId").equals(text(req, "userId"))
				&& text(login, "userPw").equals(text(req, "userPw"));
	}

	private static JSONObject balances(JSONObject login, String edate) {
		JSONArray list = new JSONArray();
		for (Object o : (JSONArray) login.get("accounts")) {
			JSONObject acct = (JSONObject) o;
			long balance = number(acct, "opening");
			for (Object t : (JSONArray) acct.get("tx")) {
				JSONObject tx = (JSONObject) t;
				if (within(text(tx, "trDt"), "", edate)) balance += number(tx, "inAmt") - number(tx, "outAmt");
			}
			JSONObject row = new JSONObject();
			row.put("bankCd", text(login, "code"));
			row.put("acctNo", text(acct, "acctNo"));
			row.put("acctNm", text(acct, "acctNm"));
			row.put("balance", String.valueOf(balance));
			list.add(row);
		}
		JSONObject out = result("N", "");
		out.put("list", list);
		return out;
	}

	private static JSONObject history(JSONObject login, String acctNo, String sdate, String edate) {
		for (Object o : (JSONArray) login.get("accounts")) {
			JSONObject acct = (JSONObject) o;
			if (!text(acct, "acctNo").equals(acctNo)) continue;
			JSONArray list = new JSONArray();
			long balance = number(acct, "opening");
			long ablBal = balance;
			for (Object t : (JSONArray) acct.get("tx")) {
				JSONObject tx = (JSONObject) t;
				balance += number(tx, "inAmt") - number(tx, "outAmt");
				if (within(text(tx, "trDt"), "", edate)) ablBal = balance;
				if (!within(text(tx, "trDt"), sdate, edate)) continue;
				JSONObject row = strings(tx);
				row.put("balance", String.valueOf(balance));
				list.add(row);
			}
			JSONObject out = result("N", "");
			out.put("list", list);
			out.put("ablBal", String.valueOf(ablBal));
			return out;
		}
		return result("Y", "[B0002-101] 조회할 수 없는 계좌입니다: " + acctNo);
	}

	private static JSONObject approvals(JSONObject login, String cardNo, String sdate, String edate) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : (JSONArray) login.get("cards")) {
			JSONObject card = (JSONObject) o;
			if (!cardNo.isEmpty() && !text(card, "cardNo").equals(cardNo)) continue;
			for (Object u : (JSONArray) card.get("uses")) {
				JSONObject use = (JSONObject) u;
				if (!within(text(use, "useDt"), sdate, edate)) continue;
				JSONObject row = strings(use);
				row.put("useCard", text(card, "useCard"));
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing(r -> text(r, "useDt") + text(r, "useTm")));
		JSONObject out = result("N", "");
		out.put("list", array(rows));
		return out;
	}

	private static JSONObject groups(JSONObject login) {
		JSONArray list = new JSONArray();
		for (Object o : (JSONArray) login.get("groups")) {
			JSONObject row = new JSONObject();
			row.put("memGrpId", text((JSONObject) o, "memGrpId"));
			row.put("memNm", text((JSONObject) o, "memNm"));
			list.add(row);
		}
		JSONObject out = result("N", "");
		out.put("list", list);
		return out;
	}

	private static JSONObject sales(JSONObject login, String memGrpId, String fromDate, String toDate) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : (JSONArray) login.get("groups")) {
			JSONObject group = (JSONObject) o;
			if (!memGrpId.isEmpty() && !text(group, "memGrpId").equals(memGrpId)) continue;
			for (Object t : (JSONArray) group.get("sales")) {
				if (within(text((JSONObject) t, "trDt"), fromDate, toDate)) rows.add(strings((JSONObject) t));
			}
		}
		rows.sort(Comparator.comparing(r -> text(r, "trDt") + text(r, "trTm")));
		// per day: approvals, cancellations, and their net
		Map<String, long[]> days = new TreeMap<>();
		for (JSONObject r : rows) {
			long[] d = days.computeIfAbsent(text(r, "trDt"), k -> new long[4]);
			int i = text(r, "trDiv").equals("취소") ? 2 : 0;
			d[i]++;
			d[i + 1] += number(r, "apprAmt");
		}
		JSONArray listSum = new JSONArray();
		for (Map.Entry<String, long[]> e : days.entrySet()) {
			long[] d = e.getValue();
			JSONObject sum = new JSONObject();
			sum.put("trDt", e.getKey());
			sum.put("apprSumCnt", String.valueOf(d[0]));
			sum.put("apprSumAmt", String.valueOf(d[1]));
			sum.put("canSumCnt", String.valueOf(d[2]));
			sum.put("canSumAmt", String.valueOf(d[3]));
			sum.put("trSumCnt", String.valueOf(d[0] + d[2]));
			sum.put("trSumAmt", String.valueOf(d[1] - d[3]));
			listSum.add(sum);
		}
		JSONObject out = result("N", "");
		out.put("listSum", listSum);
		out.put("listDtl", array(rows));
		return out;
	}

	private static JSONObject result(String errYn, String errMsg) {
		JSONObject out = new JSONObject();
		out.put("errYn", errYn);
		out.put("errMsg", errMsg);
		return out;
	}

	private static String reply(String errYn, String errMsg, String key, Object out) {
		JSONObject reply = result(errYn, errMsg);
		if (key != null) reply.put(key, out);
		return reply.toJSONString();
	}

	private static JSONArray array(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		array.addAll(rows);
		return array;
	}

	private static boolean within(String date, String from, String to) {
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	/** A row with every value as text, as the sites' pages give them. */
	private static JSONObject strings(JSONObject row) {
		JSONObject copy = new JSONObject();
		for (Object k : row.keySet()) copy.put(k, text(row, (String) k));
		return copy;
	}

	private static String text(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? "" : v.toString();
	}

	private static long number(JSONObject o, String key) {
		Object v = o.get(key);
		return v == null ? 0 : Long.parseLong(v.toString());
	}
}
