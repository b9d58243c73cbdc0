-- Tables that the module's own SQL uses (the mapped tables are made by Hibernate).
CREATE TABLE IF NOT EXISTS ry_values (name VARCHAR(255) NOT NULL PRIMARY KEY, value_num BIGINT);
CREATE TABLE IF NOT EXISTS systemConfiguration (name VARCHAR(255) NOT NULL PRIMARY KEY, sValue VARCHAR(4000));
