/*
 * Holds one school's code, legal and display names and coordinates, read from a JSON object, plus
 * an optional distance that the caller sets later. compareTo orders schools by that distance, so a
 * sorted list puts the nearest first once every distance is filled in.
 */
package br.com.taltenia.gbapp.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Escola implements Comparable<Escola> {

	private Long emp_codigo;
	private String emp_razao_social;
    private String emp_nome;
    private Double emp_latitude;
    private Double emp_longitude;
    /**
     * Left null by both constructors and by fromJson; only setDistancia fills it.
     */
    @Nullable
    private Float distancia;

    public Escola() {
    }

    public Escola(Long emp_codigo, String emp_razao_social, String emp_nome, Double emp_latitude, Double emp_longitude) {
		super();
		this.emp_codigo = emp_codigo;
		this.emp_razao_social = emp_razao_social;
		this.emp_nome = emp_nome;
		this.emp_latitude = emp_latitude;
		this.emp_longitude = emp_longitude;
	}

	@Nullable
    public Float getDistancia() {
        return distancia;
    }

    public void setDistancia(@Nullable Float distancia) {
        this.distancia = distancia;
    }

    public Long getCodigo() {
		return emp_codigo;
	}
	public void setCodigo(Long emp_codigo) {
		this.emp_codigo = emp_codigo;
	}
	
	public String getRazao_social() {
		return emp_razao_social;
	}
	public void setRazao_social(String emp_razao_social) {
		this.emp_razao_social = emp_razao_social;
	}
	
	public String getNome() {
		return emp_nome;
	}
	public void setNome(String emp_nome) {
		this.emp_nome = emp_nome;
	}
	public Double getGeo_latitude() {
		return emp_latitude;
	}
	public void setGeo_latitude(Double emp_latitude) {
		this.emp_latitude = emp_latitude;
	}
	public Double getGeo_longitude() {
		return emp_longitude;
	}
	public void setGeo_longitude(Double emp_longitude) {
		this.emp_longitude = emp_longitude;
	}

	@Override
	public String toString() {
		// The text starts with a line break, so the "Escola [ID=...]" header always begins on its
		// own line.
		String aCadaDeLinha = "\n";
		String result = aCadaDeLinha + "Escola [ID="+this.emp_codigo+"]";
		result += aCadaDeLinha+"Raz\u00E3o: "+this.emp_razao_social;
		result += aCadaDeLinha+"Nome: "+this.emp_nome;
		result += aCadaDeLinha+"Latitude: "+this.emp_latitude;
		result += aCadaDeLinha+"Longitude: "+this.emp_longitude;
		return result;
	}
	
	/**
     * Retorna o objeto Escola a partir de um JSON, ou null se algum campo faltar.
     */
    public static Escola fromJson(JSONObject escolaJSON) {
    	// Any missing key, or a value that cannot be converted such as "abc" for emp_latitude,
    	// throws JSONException, so one bad field makes the whole result null rather than a partly
    	// filled Escola.
    	Escola escola = new Escola();
        try {
            escola.emp_codigo = escolaJSON.getLong("emp_codigo");
            escola.emp_razao_social = escolaJSON.getString("emp_razao_social");
            escola.emp_nome = escolaJSON.getString("emp_nome");
            escola.emp_longitude = escolaJSON.getDouble("emp_longitude");
            escola.emp_latitude = escolaJSON.getDouble("emp_latitude");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return escola;
    }

    @Override
    public int compareTo(Escola another) {
        try {
            // Both distances are unboxed, so if either is null a NullPointerException is caught
            // and printed and the pair counts as equal (0); with 1.5 against 3.0 the result is -1.
            if (this.distancia > another.distancia)
                return 1;
            if (this.distancia < another.distancia)
                return -1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
	
}
