/*
 * Builds the province, city and district tree from SAX start-element events, linking each element
 * to the nearest enclosing one seen so far. Call getDataList after parsing ends.
 */
package com.galrelin.ixdefen.adapter;

import com.galrelin.ixdefen.entity.CityModel;
import com.galrelin.ixdefen.entity.DistrictModel;
import com.galrelin.ixdefen.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: province > city > district elements, each with a name and an id.
 */
public class XmlParserHandler extends DefaultHandler {

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel provinceModel;
	private CityModel cityModel;

	/**
	 * Returns the list being filled, not a copy.
	 */
	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Read for every element; an absent attribute gives null.
		String name = attributes.getValue("name");
		String id = attributes.getValue("id");
		// Nesting follows document order: a city joins the last province and a district joins the
		// last city, so a city needs a province before it and a district needs a city before it.
		// Other element names are ignored.
		if (qName.equals("province")) {
			provinceModel = new ProvinceModel();
			provinceModel.setName(name);
			provinceModel.setProviceId(id);
			provinceModel.setCityList(new ArrayList<CityModel>());
			provinceList.add(provinceModel);
		} else if (qName.equals("city")) {
			cityModel = new CityModel();
			cityModel.setName(name);
			cityModel.setCityId(id);
			cityModel.setDistrictList(new ArrayList<DistrictModel>());
			provinceModel.getCityList().add(cityModel);
		} else if (qName.equals("district")) {
			cityModel.getDistrictList().add(new DistrictModel(name, id));
		}
	}
}
