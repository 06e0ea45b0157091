package com.galrelin.ixdefen.entity.db;

import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;

/**
 * A scanned QR code kept on the phone, by key.
 */
@Table(name = "qr_code_save")
public class qrCodeSavebean extends EntityBase {

	@Column(column = "key")
	private String key;
	@Column(column = "value")
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
