/*
 * Stand-in for the school's REST server, which can't be had here: a small HTTP server on loopback that
 * serves every endpoint the app's client/ requests call, plus the student photos and the checkout pages
 * (the billing stand-in, which answers unpaid). Each start seeds a fresh in-memory copy of its data file,
 * stubs/server/data.json (photo: stubs/server/foto.png; folder from system property school.dir).
 * Dates written "@N" in the data file mean today plus N days.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests run one at a time through the synchronized handle, which, like the synchronized test
 * accessors, guards the shared in-memory tables, token map and seq counter. Paths under /checkout/
 * go to the HTML checkout pages, and a /foto/ path named by some student row gets the photo. Any
 * other path parses a JSON body, needs an unexpired bearer token and a matching codEmpresa header
 * under /alu/ and /adm/, and goes to route as "METHOD path". Replies are built by obj, which drops
 * null values; an Err keeps its status code, and any other runtime exception gives 500. Rows match
 * by string equality, so a null key finds nothing.
 */
public class SchoolServer {

    private static final String DIR = System.getProperty("school.dir", "stubs/server/");
    private static final String[] DIAS = {"SEGUNDA", "TERÇA", "QUARTA", "QUINTA", "SEXTA", "SÁBADO", "DOMINGO"};
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject db;
    private final byte[] foto;
    private final Map<String, Token> tokens = new HashMap<>();
    private int seq = 8000;

    private static class Token {
        JsonObject aluno;
        String refresh;
        long expira;
    }

    private static class Err extends RuntimeException {
        final int code;

        Err(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private SchoolServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(DIR, "data.json"))) {
            db = (JsonObject) dates(GSON.fromJson(r, JsonObject.class));
        }
        foto = Files.readAllBytes(Paths.get(DIR, "foto.png"));
        // Attendance is kept per student in the file as [class, day offset] pairs; here it becomes a table.
        JsonArray presencas = new JsonArray();
        for (JsonObject a : rows("alunos")) {
            for (JsonElement p : a.remove("presencas").getAsJsonArray()) {
                JsonArray par = p.getAsJsonArray();
                presencas.add(obj("aluno", s(a, "codigo"), "codigo_aula", par.get(0).getAsString(),
                        "data", LocalDate.now().plusDays(par.get(1).getAsInt()).toString()));
            }
        }
        db.add("presencas", presencas);
        db.add("avaliacoes", new JsonArray());
        db.add("recuperacoes", new JsonArray());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("school.port", 8080)).url());
    }

    // ---- accessors for tests

    public synchronized void expireTokens() {
        for (Token t : tokens.values()) t.expira = 0;
    }

    /** Empties the list of open schools the app reads, as before any school opens. */
    public synchronized void semEscolas() {
        db.add("escolas", new JsonArray());
    }

    public synchronized int presencas(String matricula) {
        return where("presencas", "aluno", s(aluno(matricula), "codigo")).size();
    }

    /** The places left today in a class. */
    public synchronized int vagas(String codigoAula) {
        return vagas(first("aulas", "codigo", codigoAula), LocalDate.now().toString());
    }

    /** A stored student field, e.g. "senha", "nome", "email" or "push" (the push token). */
    public synchronized String aluno(String matricula, String campo) {
        return s(aluno(matricula), campo);
    }

    public synchronized Integer avaliacao(String matricula) {
        List<JsonObject> l = where("avaliacoes", "aluno", s(aluno(matricula), "codigo"));
        return l.isEmpty() ? null : l.get(l.size() - 1).get("valor_avaliacao").getAsInt();
    }

    public synchronized boolean recuperacao(String matricula) {
        return !where("recuperacoes", "aluno", s(aluno(matricula), "codigo")).isEmpty();
    }

    /** Sets a field of the first row whose campo is valor, e.g. a school's "emp_latitude"; null removes it. */
    public synchronized void altera(String tabela, String campo, String valor, String alterado, String novo) {
        JsonObject o = first(tabela, campo, valor);
        if (novo == null) o.remove(alterado);
        else o.addProperty(alterado, novo);
    }

    public synchronized String statusMensagem(String codigo) {
        return s(first("mensagens", "codigo", codigo), "status");
    }

    public synchronized String statusPagamento(String movimentacao) {
        return s(first("historico", "movimentacao", movimentacao), "status");
    }

    /** The codigos of a student's payments' movements, oldest first. */
    public synchronized List<String> movimentacoes(String matricula) {
        List<String> l = new ArrayList<>();
        for (JsonObject h : where("historico", "aluno", s(aluno(matricula), "codigo"))) l.add(s(h, "movimentacao"));
        return l;
    }

    /** The statuses of a student's transfers, oldest first. */
    public synchronized List<String> transferencias(String matricula) {
        List<String> l = new ArrayList<>();
        for (JsonObject t : where("transferencias", "aluno", s(aluno(matricula), "codigo"))) l.add(s(t, "status"));
        return l;
    }

    // ---- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host + "/";
            if (path.startsWith("/checkout/")) {
                checkout(ex, path.substring(10), q.get("mov_codigo"), base);
            } else if (path.startsWith("/foto/") && first("alunos", "foto", path.substring(1)) != null) {
                send(ex, 200, "image/png", foto);
            } else {
                JsonObject body;
                try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                    body = GSON.fromJson(r, JsonObject.class);
                }
                JsonObject al = null;
                if (path.startsWith("/alu/") || path.startsWith("/adm/")) al = auth(ex);
                json(ex, 200, route(ex.getRequestMethod() + " " + path, q, body == null ? new JsonObject() : body, al, base));
            }
        } catch (Err e) {
            json(ex, e.code, obj("statusCode", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, obj("statusCode", 500, "message", String.valueOf(e)));
        }
    }

    private JsonObject auth(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        Token t = a != null && a.startsWith("Bearer ") ? tokens.get(a.substring(7)) : null;
        if (t == null || t.expira < System.currentTimeMillis()) throw new Err(401, "Token inválido ou expirado");
        if (!s(t.aluno, "emp").equals(ex.getRequestHeaders().getFirst("codEmpresa"))) throw new Err(401, "Empresa inválida");
        return t.aluno;
    }

    private JsonObject route(String call, Map<String, String> q, JsonObject b, JsonObject al, String base) {
        String hoje = LocalDate.now().toString();
        JsonObject escola = al == null ? null : first("escolas", "emp_codigo", s(al, "emp"));
        String codigo = al == null ? null : s(al, "codigo");
        JsonArray result = new JsonArray();
        switch (call) {
            case "POST /login/access-token": {
                JsonObject e = first("escolas", "emp_nome", s(b, "empresa"));
                if (e == null) throw new Err(400, "Escola não encontrada");
                for (JsonObject a : where("alunos", "emp", s(e, "emp_codigo"))) {
                    if (s(a, "num_matricula").equals(s(b, "username")) && s(a, "senha").equals(s(b, "password"))) return issue(a);
                }
                throw new Err(401, "Matrícula ou senha inválida");
            }
            case "POST /login/refresh-token": {
                for (Map.Entry<String, Token> t : tokens.entrySet()) {
                    if (t.getValue().refresh.equals(s(b, "refresh_token"))) {
                        tokens.remove(t.getKey());
                        return issue(t.getValue().aluno);
                    }
                }
                throw new Err(401, "Refresh token inválido");
            }
            case "GET /academia/todasAtivas":
                for (JsonObject e : rows("escolas")) result.add(without(e, "raio", "mostra_graduacao", "config"));
                return obj("result", result);
            case "PUT /login/recoverPasswordStudent": {
                JsonObject e = first("escolas", "emp_nome", s(b, "empresa"));
                boolean ok = false;
                for (JsonObject a : e == null ? new ArrayList<JsonObject>() : where("alunos", "emp", s(e, "emp_codigo"))) {
                    if (s(a, "num_matricula").equals(s(b, "matricula")) && s(a, "email").equalsIgnoreCase(s(b, "email"))) {
                        db.getAsJsonArray("recuperacoes").add(obj("aluno", s(a, "codigo"), "data_hora", agora()));
                        ok = true;
                    }
                }
                return obj("sucess", ok, "result", ok);
            }
            case "GET /alu/aluno": {
                JsonObject a = without(al, "emp", "senha", "pontos", "push");
                a.addProperty("geo_latitude", s(escola, "emp_latitude"));
                a.addProperty("geo_longitude", s(escola, "emp_longitude"));
                a.addProperty("geo_raio", s(escola, "raio"));
                result.add(a);
                return lista(result, null);
            }
            case "GET /alu/aluno/presenca": {
                List<JsonObject> l = where("presencas", "aluno", codigo);
                l.sort(Comparator.comparing(p -> s(p, "data")));
                for (JsonObject p : l) result.add(obj("codigo_aula", p.get("codigo_aula").getAsInt(), "data", s(p, "data")));
                return obj("status", "200", "Message", result.size() == 0 ? "Nenhuma presença registrada" : "", "result", result);
            }
            case "GET /alu/aluno/graduacao_aluno":
                for (JsonObject g : where("graduacoes", "aluno", codigo)) {
                    if (!s(g, "status").equals("0")) result.add(with(without(g, "aluno"), "fk_pes_codigo", codigo));
                }
                return lista(result, "Nenhuma graduação encontrada");
            case "GET /adm/configuracao/consulta/pagamento":
                return obj("status", "200", "result", escola.get("config"));
            case "GET /alu/configuracao/pesquisar":
                if ("gbaluno_mostra_graduacao".equals(q.get("codigo"))) {
                    result.add(obj("codigo", q.get("codigo"), "descricao", "Mostrar progressão de graduação", "valor", s(escola, "mostra_graduacao")));
                }
                return obj("status", 200, "message", result.size() == 0 ? "Configuração não encontrada" : null, "result", result);
            case "POST /alu/pessoa_gcm":
                al.addProperty("push", s(b, "registration_id"));
                return obj("sucess", true);
            case "GET /alu/aula/listarAbertas":
                for (JsonObject a : where("aulas", "emp", s(al, "emp"))) result.add(aula(a, hoje, true));
                return obj("status", "200", "result", result);
            case "GET /alu/aula/temVagas":
                return obj("result", temVagas(aula(q.get("codigo_aula"), al), hoje));
            case "POST /alu/aula/realizaCheckIn": {
                JsonObject a = aula(s(b, "codigo_aula"), al);
                for (JsonObject p : where("presencas", "aluno", codigo)) {
                    if (s(p, "codigo_aula").equals(s(a, "codigo")) && s(p, "data").equals(hoje)) throw new Err(400, "Check-in já realizado nesta aula");
                }
                if (!temVagas(a, hoje)) throw new Err(400, "Não há vagas disponíveis nesta aula");
                db.getAsJsonArray("presencas").add(obj("aluno", codigo, "codigo_aula", s(a, "codigo"), "data", hoje));
                return obj("numero_matricula", al.get("num_matricula").getAsInt(), "status", "200", "message", "Check-in realizado com sucesso");
            }
            case "GET /alu/aula/ultimaAula": {
                JsonObject p = ultimaPresenca(codigo);
                if (p == null) return obj("status", "200", "message", "Nenhuma aula para avaliar", "result", result);
                if (avaliada(p)) return obj("status", "200", "message", "Sua última aula já foi avaliada", "result", result);
                result.add(aula(first("aulas", "codigo", s(p, "codigo_aula")), s(p, "data"), false));
                return obj("status", "200", "result", result);
            }
            case "POST /alu/aula/avaliar": {
                JsonObject p = ultimaPresenca(codigo);
                if (p == null || avaliada(p)) {
                    return obj("status", "200", "key", 204, "sucess", false, "message", p == null ? "Nenhuma aula para avaliar" : "Sua última aula já foi avaliada");
                }
                db.getAsJsonArray("avaliacoes").add(obj("aluno", codigo, "codigo_aula", s(p, "codigo_aula"), "data", s(p, "data"),
                        "valor_avaliacao", b.get("valor_avaliacao"), "observacao", b.get("observacao"), "anonimo", b.get("anonimo")));
                return obj("status", "200", "key", 200, "sucess", true, "message", "Avaliação registrada");
            }
            case "GET /alu/aluno/convite": {
                JsonObject a = null;
                for (JsonObject x : where("alunos", "emp", s(al, "emp"))) if (s(x, "num_matricula").equals(q.get("matricula_id"))) a = x;
                if (a == null) return obj("status", "200", "message", "Aluno não encontrado", "result", result);
                for (JsonObject c : where("campanhas", "emp", s(al, "emp"))) {
                    result.add(obj("link", s(c, "link") + "?indicacao=" + s(a, "num_matricula"), "pontos", a.get("pontos").getAsInt(), "texto", s(c, "texto"), "titulo", s(c, "titulo")));
                }
                return obj("status", "200", "message", result.size() == 0 ? "Nenhuma campanha ativa" : null, "result", result);
            }
            case "GET /alu/cronograma":
                for (JsonObject c : where("cronograma", "emp", s(al, "emp"))) result.add(without(c, "emp"));
                return obj("status", "200", "result", result);
            case "GET /alu/mensagem":
                for (JsonObject m : where("mensagens", "aluno", codigo)) {
                    if (s(m, "status").equals("1") && desde(s(m, "data_hora"), q.get("data_inicial"))) {
                        result.add(obj("codigo", m.get("codigo").getAsLong(), "titulo", s(m, "titulo"), "texto", s(m, "texto"), "data_hora", s(m, "data_hora")));
                    }
                }
                return lista(result, "Nenhuma mensagem nova");
            case "PUT /alu/mensagem": {
                JsonObject m = first("mensagens", "codigo", s(b, "codigo"));
                if (m == null || !s(m, "aluno").equals(codigo)) throw new Err(404, "Mensagem não encontrada");
                m.addProperty("status", s(b, "status"));
                return obj("sucess", true, "result", true);
            }
            case "GET /alu/timeline": {
                JsonArray torneios = new JsonArray();
                for (JsonObject g : where("graduacoes", "aluno", codigo)) {
                    if (!s(g, "status").equals("2") && desde(s(g, "data"), q.get("data_inicial"))) {
                        result.add(obj("descricao", "Graduação", "faixa", s(g, "faixa"), "grau", s(g, "grau"), "data", s(g, "data"), "status", s(g, "status"), "codigo", g.get("codigo").getAsLong()));
                    }
                }
                for (JsonObject t : where("torneios", "aluno", codigo)) {
                    if (desde(s(t, "data"), q.get("data_inicial"))) {
                        torneios.add(with(with(without(t, "aluno"), "fk_pes_codigo", codigo), "codigo", t.get("codigo").getAsLong()));
                    }
                }
                return obj("status", "200", "message", result.size() + torneios.size() == 0 ? "Nenhuma novidade" : null,
                        "result", obj("graduacao", result, "torneio", torneios));
            }
            case "GET /alu/aluno/historico_plano":
                for (JsonObject h : where("historico", "aluno", codigo)) {
                    JsonObject r = with(without(h, "aluno", "valor", "url"), "codigo", h.get("codigo").getAsLong());
                    if (h.has("url")) r.addProperty("url", s(h, "url").isEmpty() ? "" : base + s(h, "url"));
                    result.add(r);
                }
                return lista(result, "Nenhum pagamento encontrado");
            case "GET /alu/plano/pesquisar":
                for (JsonObject p : rows("planos")) result.add(p);
                return lista(result, "Nenhum plano disponível");
            case "POST /alu/movimentacao/comprar": {
                JsonObject p = first("planos", "codigo", s(b, "plano"));
                if (p == null || !s(p, "status").equals("1")) return obj("sucess", false, "key", 404, "message", "Plano não encontrado", "result", result);
                LocalDate data;
                try {
                    data = LocalDate.parse(s(b, "data_vencimento"), DateTimeFormatter.ofPattern("uuuu-M-d"));
                } catch (RuntimeException e) {
                    return obj("sucess", false, "key", 400, "message", "Data de vencimento inválida", "result", result);
                }
                String mov = String.valueOf(++seq);
                JsonObject c = escola.getAsJsonObject("config");
                // The provider's page as the app's GetConfiguracao picks it: Cielo, else PLivre, else none.
                String pagina = c.get("metodo_online").getAsInt() == 1 || c.get("cielo").getAsInt() == 1 ? "cielo"
                        : c.get("plivre").getAsInt() == 1 ? "plivre" : null;
                db.getAsJsonArray("historico").add(obj("codigo", String.valueOf(++seq), "aluno", codigo, "descricao", s(p, "descricao"),
                        "data", data.toString(), "data_final", data.plusDays(p.get("numero_dias").getAsInt()).toString(), "status", "0",
                        "movimentacao", mov, "valor", s(p, "valor_nominal"), "url", pagina == null ? "" : "checkout/" + pagina + "?mov_codigo=" + mov));
                result.add(obj("codigo", Long.parseLong(mov), "data_hora", agora(), "fk_pes_codigo", Long.parseLong(codigo), "login", s(al, "num_matricula"),
                        "nome", s(al, "nome"), "operacao", "COMPRA", "valor", Double.parseDouble(s(p, "valor_nominal")), "descricao", s(p, "descricao"), "status", 0));
                return obj("sucess", true, "key", 200, "status", "200", "message", "Compra registrada", "result", result);
            }
            case "GET /alu/movimentacao_pagamento/url_checkout_cielo":
            case "GET /alu/movimentacao_pagamento/url_checkout_plivre": {
                JsonObject h = first("historico", "movimentacao", q.get("mov_codigo"));
                if (h == null || !s(h, "aluno").equals(codigo)) throw new Err(404, "Movimentação não encontrada");
                return obj("status", "200", "result", base + "checkout/" + call.substring(call.lastIndexOf('_') + 1) + "?mov_codigo=" + s(h, "movimentacao"));
            }
            case "GET /alu/transferencia_aluno/historico":
                for (JsonObject t : where("transferencias", "aluno", codigo)) {
                    result.add(obj("codigo", s(t, "codigo"), "fk_alu_codigo_origem", codigo, "fk_emp_codigo_origem", s(t, "origem"),
                            "fk_alu_codigo_destino", t.has("fk_alu_codigo_destino") ? s(t, "fk_alu_codigo_destino") : "", "fk_emp_codigo_destino", s(t, "destino"),
                            "status", s(t, "status"), "codigo_geral", s(al, "num_matricula"), "created_at", s(t, "created_at"), "updated_at", s(t, "updated_at"),
                            "empresa_origem", empresa(s(t, "origem")), "empresa_destino", empresa(s(t, "destino"))));
                }
                return lista(result, "Nenhuma transferência solicitada");
            case "POST /alu/transferencia_aluno": {
                String destino = s(b, "fk_emp_codigo_destino");
                boolean ok = first("escolas", "emp_codigo", destino) != null && !destino.equals(s(al, "emp"));
                if (ok) {
                    db.getAsJsonArray("transferencias").add(obj("codigo", String.valueOf(++seq), "aluno", codigo, "origem", s(al, "emp"),
                            "destino", destino, "status", "1", "created_at", agora(), "updated_at", agora()));
                }
                return obj("sucess", ok);
            }
            case "PUT /alu/transferencia_aluno/cancelar": {
                JsonObject t = first("transferencias", "codigo", s(b, "codigo"));
                boolean ok = t != null && s(t, "aluno").equals(codigo) && (s(t, "status").equals("1") || s(t, "status").equals("2"));
                if (ok) {
                    t.addProperty("status", "4");
                    t.addProperty("updated_at", agora());
                }
                return obj("success", ok, "sucess", ok);
            }
            case "PUT /alu/aluno":
                for (String k : new String[]{"nome", "email", "tel_residencial", "tel_celular", "tel_comercial", "cpf", "endereco", "cidade", "uf", "cep", "senha"}) {
                    if (s(b, k) != null && !s(b, k).isEmpty()) al.addProperty(k, s(b, k));
                }
                return obj("sucess", true);
            case "GET /alu/video_aula_categoria":
                for (JsonObject c : rows("categorias")) result.add(c);
                return obj("result", result);
            case "GET /alu/video_aula":
                for (JsonObject v : where("videos", "fk_vac_codigo", q.get("fk_vac_codigo"))) result.add(without(v, "fk_vac_codigo"));
                return lista(result, "Nenhum vídeo nesta categoria");
            default:
                throw new Err(404, "Recurso não encontrado");
        }
    }

    /** The billing stand-in's pages: it never takes a payment; a row is paid only as data.json gives it. */
    private void checkout(HttpExchange ex, String page, String mov, String base) throws IOException {
        JsonObject h = first("historico", "movimentacao", mov);
        String pago = h == null ? null : s(h, "status");
        int code = 200;
        String titulo;
        String texto = "";
        switch (page) {
            case "cielo":
            case "plivre":
                if (h == null) {
                    titulo = "Pagamento não encontrado";
                    code = 404;
                    break;
                }
                if (pago.equals("1")) {
                    redirect(ex, base + "checkout/processado?mov_codigo=" + mov);
                    return;
                }
                titulo = "Pagamento";
                texto = "<p>" + s(h, "descricao") + "</p><p>Valor: R$ " + String.format(new Locale("pt", "BR"), "%.2f", h.get("valor").getAsDouble())
                        + "</p><form method=\"post\" action=\"pagar?mov_codigo=" + mov + "\"><button type=\"submit\">Pagar</button></form>";
                break;
            case "pagar":
                redirect(ex, base + "checkout/" + ("1".equals(pago) ? "pago" : "recusado") + "?mov_codigo=" + mov);
                return;
            case "pago":
                titulo = "Pagamento aprovado";
                break;
            case "processado":
                titulo = "Este pagamento já foi processado";
                break;
            case "recusado":
                titulo = "Pagamento recusado";
                break;
            default:
                titulo = "Página não encontrada";
                code = 404;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body><h1>" + titulo + "</h1>" + texto + "</body></html>";
        send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private JsonObject issue(JsonObject aluno) {
        Token t = new Token();
        String access = UUID.randomUUID().toString().replace("-", "");
        t.aluno = aluno;
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        t.expira = System.currentTimeMillis() + 3600_000L;
        tokens.put(access, t);
        return obj("access_token", access, "token_type", "Bearer", "expires_in", "3600", "refresh_token", t.refresh, "codEmpresa", s(aluno, "emp"));
    }

    private JsonObject aula(String codigo, JsonObject al) {
        JsonObject a = first("aulas", "codigo", codigo);
        if (a == null || !s(a, "emp").equals(s(al, "emp"))) throw new Err(404, "Aula não encontrada");
        return a;
    }

    private boolean temVagas(JsonObject aula, String data) {
        return s(aula, "limite_checkin").equals("0") || vagas(aula, data) > 0;
    }

    /** A class's places on a day: its vagas less that day's check-ins in it. */
    private int vagas(JsonObject aula, String data) {
        int n = aula.get("vagas").getAsInt();
        for (JsonObject p : where("presencas", "codigo_aula", s(aula, "codigo"))) if (s(p, "data").equals(data)) n--;
        return n;
    }

    /** A class as the app reads it, on the given date; open classes also carry their places. */
    private JsonObject aula(JsonObject a, String data, boolean abertas) {
        JsonObject r = obj("codigo", s(a, "codigo"), "nome", s(a, "nome"), "codigo_prof", s(a, "codigo_prof"), "descricao", s(a, "descricao"),
                "data", data, "dia", DIAS[LocalDate.parse(data).getDayOfWeek().getValue() - 1],
                "hora_inicial", s(a, "hora_inicial"), "hora_final", s(a, "hora_final"),
                "hora_inicial_prevista", s(a, "hora_inicial"), "hora_final_prevista", s(a, "hora_final"));
        if (abertas) {
            r.addProperty("limite_checkin", s(a, "limite_checkin"));
            r.addProperty("vagas_disponiveis", a.has("vagas") ? String.valueOf(vagas(a, data)) : "");
        }
        return r;
    }

    private JsonObject ultimaPresenca(String aluno) {
        JsonObject u = null;
        for (JsonObject p : where("presencas", "aluno", aluno)) if (u == null || s(p, "data").compareTo(s(u, "data")) >= 0) u = p;
        return u;
    }

    private boolean avaliada(JsonObject presenca) {
        for (JsonObject a : where("avaliacoes", "aluno", s(presenca, "aluno"))) {
            if (s(a, "codigo_aula").equals(s(presenca, "codigo_aula")) && s(a, "data").equals(s(presenca, "data"))) return true;
        }
        return false;
    }

    private JsonObject empresa(String emp) {
        JsonObject e = first("escolas", "emp_codigo", emp);
        return obj("codigo", emp, "nome", s(e, "emp_nome"), "razao_social", s(e, "emp_razao_social"));
    }

    private JsonObject aluno(String matricula) {
        return first("alunos", "num_matricula", matricula);
    }

    /** Items dated on or after data_inicial (yyyy-MM-dd), or all when it is absent. */
    private static boolean desde(String data, String inicial) {
        return inicial == null || data.substring(0, 10).compareTo(inicial) >= 0;
    }

    private static JsonObject lista(JsonArray result, String vazia) {
        return obj("status", "200", "message", result.size() == 0 ? vazia : null, "result", result);
    }

    private static String agora() {
        return LocalDateTime.now().format(DATA_HORA);
    }

    private List<JsonObject> rows(String tabela) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(tabela)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> where(String tabela, String campo, String valor) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(tabela)) if (valor != null && valor.equals(s(o, campo))) l.add(o);
        return l;
    }

    private JsonObject first(String tabela, String campo, String valor) {
        List<JsonObject> l = where(tabela, campo, valor);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    private static JsonObject with(JsonObject o, String k, Object v) {
        o.add(k, GSON.toJsonTree(v));
        return o;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Replaces every "@N..." string of the data file with today plus N days, keeping what follows. */
    private static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(dates(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = Pattern.compile("@([+-]?\\d+)(.*)").matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + m.group(2));
        }
        return e;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void json(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
