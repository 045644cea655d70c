-- The city database that cache/CityDbHelper unzips from the assets (assets/qunar.db.zip, one gzip
-- stream) into databases/qunar_v9.db. Remake it from this script with:
--   rm -f /tmp/qunar_v9.db && sqlite3 /tmp/qunar_v9.db < qunar.db.sql && gzip -9 -n -c /tmp/qunar_v9.db > ../assets/qunar.db.zip
-- Tables and columns are those that cache/ and citydb/ read and write.
PRAGMA user_version = 9;

CREATE TABLE country (seq INTEGER, country TEXT);
INSERT INTO country VALUES (0, '中国'), (1, '日本'), (2, '泰国');

-- seq orders the list; jpy and qpy are the name's pinyin initials and full pinyin, alias_jpy and
-- alias_qpy the same for the alias; country is a country seq. These are the server's cities of
-- version 1 (stubs/backend/data.json); later ones come as patches after login.
CREATE TABLE hcitys (seq REAL, cname TEXT, ename TEXT, qpy TEXT, jpy TEXT, curl TEXT,
    alias TEXT, alias_qpy TEXT, alias_jpy TEXT, country INTEGER);
INSERT INTO hcitys VALUES
    (0, '北京', 'Beijing', 'beijing', 'bj', 'beijing_city', '京', 'jing', 'j', 0),
    (1, '上海', 'Shanghai', 'shanghai', 'sh', 'shanghai_city', '沪', 'hu', 'h', 0),
    (2, '广州', 'Guangzhou', 'guangzhou', 'gz', 'guangzhou', '羊城', 'yangcheng', 'yc', 0),
    (3, '杭州', 'Hangzhou', 'hangzhou', 'hz', 'hangzhou', NULL, NULL, NULL, 0);

-- Versions of the city list (hv), the holidays and the hot cities; the server sends newer ones.
CREATE TABLE version (name TEXT, value INTEGER);
INSERT INTO version VALUES ('hv', 1), ('holidayVer', 1), ('hotcv', 1);

CREATE TABLE holidays (date TEXT, title TEXT, duration INTEGER, main TEXT);
INSERT INTO holidays VALUES
    ('2026-01-01', '元旦', 3, '2026-01-01'),
    ('2026-02-16', '春节', 9, '2026-02-17'),
    ('2026-10-01', '国庆', 7, '2026-10-01');

-- Hot cities by type: 3 at home, 4 abroad (the hotel city list's first group).
CREATE TABLE hotcitys (type INTEGER, cname TEXT, country TEXT, curl TEXT);
INSERT INTO hotcitys VALUES
    (3, '北京', '中国', 'beijing_city'),
    (3, '上海', '中国', 'shanghai_city'),
    (3, '广州', '中国', 'guangzhou');
