-- Makes database.db, the database that assets/database.zip.jet holds (see README.md).
-- articles is a full-text table: its queries use MATCH. sostav stays in lower case, since the
-- tokenizer folds only ASCII case. category is the _id of a section without subsections.
CREATE VIRTUAL TABLE articles USING fts3(_id, title, kkal, protein, fat, uglevod, sostav, category, description);
CREATE TABLE oglavlenie (_id INTEGER PRIMARY KEY, idglav INTEGER, zagolovki TEXT);
INSERT INTO oglavlenie VALUES (1, 0, 'Молочные продукты');
INSERT INTO oglavlenie VALUES (2, 0, 'Кондитерские изделия');
INSERT INTO oglavlenie VALUES (3, 0, 'Напитки');
INSERT INTO oglavlenie VALUES (4, 2, 'Шоколад');
INSERT INTO oglavlenie VALUES (5, 2, 'Печенье');
INSERT INTO articles VALUES ('1', 'Молоко 3,2%', '60', '2.9', '3.2', '4.7', 'молоко цельное, молоко обезжиренное', '1', 'Пастеризованное коровье молоко.');
INSERT INTO articles VALUES ('2', 'Кефир 1%', '40', '3', '1', '4', 'молоко нормализованное, закваска кефирная', '1', 'Кисломолочный напиток.');
INSERT INTO articles VALUES ('3', 'Творог 5%', '121', '17.2', '5', '1.8', 'молоко нормализованное, закваска, хлорид кальция', '1', 'Кисломолочный продукт.');
INSERT INTO articles VALUES ('4', 'Шоколад молочный', '550', '6.9', '35.7', '52.4', 'сахар, какао масло, молоко сухое цельное, какао тертое, эмульгатор лецитин', '4', 'Молочный шоколад с долей какао не менее 30%.');
INSERT INTO articles VALUES ('5', 'Шоколад горький', '539', '6.2', '35.4', '48.2', 'какао тертое, сахар, какао масло, эмульгатор лецитин', '4', 'Горький шоколад с долей какао не менее 55%.');
INSERT INTO articles VALUES ('6', 'Печенье сахарное', '417', '7.5', '11.8', '74.4', 'мука пшеничная, сахар, маргарин, крахмал, соль, разрыхлитель', '5', 'Сахарное печенье.');
INSERT INTO articles VALUES ('7', 'Печенье овсяное', '437', '6.5', '14.4', '71.8', 'мука пшеничная, хлопья овсяные, сахар, маргарин, изюм', '5', 'Овсяное печенье.');
INSERT INTO articles VALUES ('8', 'Сок яблочный', '46', '0.5', '0.1', '10.1', 'сок яблочный концентрированный, вода', '3', 'Восстановленный сок.');
INSERT INTO articles VALUES ('9', 'Какао-напиток', '377', '4.1', '3.8', '82.3', 'сахар, какао порошок, молоко сухое обезжиренное, соль', '3', 'Сухая смесь для напитка.');
