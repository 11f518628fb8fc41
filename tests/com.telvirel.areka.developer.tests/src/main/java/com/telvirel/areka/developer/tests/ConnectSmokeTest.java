package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertNotNull;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;

import org.junit.Test;

public class ConnectSmokeTest {
	@Test
	public void connects() throws Exception {
		ServerFixture.execute("smoke", "CREATE TABLE T1 (A INTEGER PRIMARY KEY, B VARCHAR(10))");
		DbInstance instance = ServerFixture.connect("smoke");
		assertNotNull(instance.getDbSchema("SYS"));
	}
}
