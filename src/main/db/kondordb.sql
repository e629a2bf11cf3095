-- kondordb, the app's bundled database: the build turns this script into assets/databases/kondordb.
-- Foods: values per 100 g as the public food tables give them (src 1: Spain's BEDCA, 2: the UK's CoFIDS);
-- energy is "kJ (kcal)", "Tr" stands for traces and "N" for a value that was not measured.
CREATE TABLE foods (_id INTEGER PRIMARY KEY, nameEs TEXT, nameEn TEXT, grupo TEXT, src TEXT,
	energy TEXT, proteins TEXT, fats TEXT, carbohydrate TEXT, alcohol TEXT, water TEXT, fibre TEXT,
	sugars TEXT, starch TEXT, cholesterol TEXT, sodium TEXT, potassium TEXT, copper TEXT, calcium TEXT,
	magnesium TEXT, phosphorus TEXT, iron TEXT, zinc TEXT, iodide TEXT, selenium TEXT);
INSERT INTO foods VALUES
(1, 'Leche de vaca entera', 'Milk, whole', 'g1', '2', '265 (63)', '3.3', '3.6', '4.6', '0', '87.8', '0', '4.6', '0', '14', '42', '155', 'Tr', '120', '11', '96', '0.02', '0.4', '31', '1'),
(2, 'Queso cheddar', 'Cheese, Cheddar', 'g1', '2', '1725 (416)', '25.4', '34.9', '0.1', '0', '36.0', '0', '0.1', '0', '98', '723', '75', '0.03', '739', '29', '505', '0.3', '4.1', '30', '11'),
(3, 'Pollo, pechuga, cruda', 'Chicken, breast, raw', 'g3', '2', '449 (106)', '24.0', '1.1', '0', '0', '74.2', '0', '0', '0', '70', '60', '370', '0.04', '5', '29', '220', '0.5', '0.7', '6', '10'),
(4, 'Salmón, crudo', 'Salmon, raw', 'g4', '1', '756 (182)', '20.4', '11.0', '0', '0', '67.2', '0', '0', '0', '50', '45', '360', '0.05', '21', '27', '250', '0.3', '0.4', 'N', '24'),
(5, 'Aceite de oliva', 'Olive oil', 'g5', '1', '3700 (899)', '0', '99.9', '0', '0', 'Tr', '0', '0', '0', '0', 'Tr', 'Tr', 'Tr', 'Tr', 'Tr', 'Tr', '0.4', 'Tr', 'N', 'N'),
(6, 'Pan blanco', 'Bread, white', 'g6', '2', '928 (219)', '7.9', '1.6', '46.1', '0', '37.3', '2.9', '3.4', '42.7', '0', '490', '110', '0.13', '177', '24', '100', '1.6', '0.7', 'N', '4'),
(7, 'Arroz blanco, crudo', 'Rice, white, raw', 'g6', '1', '1456 (343)', '7.0', '0.9', '81.6', '0', '12.0', '0.2', 'Tr', '81.6', '0', '5', '110', '0.2', '10', '35', '110', '0.5', '1.3', 'N', '7'),
(8, 'Lentejas rojas, secas', 'Lentils, red, dried', 'g7', '2', '1345 (318)', '23.8', '1.3', '56.3', '0', '11.1', '4.9', '2.4', '53.9', '0', '36', '710', '0.58', '51', '92', '350', '7.6', '3.1', 'N', '40'),
(9, 'Manzana', 'Apples, eating, raw', 'g8', '2', '201 (47)', '0.4', '0.1', '11.8', '0', '84.5', '1.8', '11.8', 'Tr', '0', '3', '120', '0.02', '4', '5', '11', '0.1', '0.1', 'Tr', 'Tr'),
(10, 'Plátano', 'Bananas', 'g8', '2', '403 (95)', '1.2', '0.3', '23.2', '0', '75.1', '1.1', '20.9', '2.3', '0', '1', '400', '0.10', '6', '34', '28', '0.3', '0.2', '8', '1'),
(11, 'Naranja', 'Oranges', 'g8', '2', '158 (37)', '1.1', '0.1', '8.5', '0', '86.1', '1.7', '8.5', '0', '0', '5', '150', '0.05', '47', '10', '21', '0.1', '0.1', '2', '1'),
(12, 'Azúcar blanco', 'Sugar, white', 'g9', '1', '1569 (374)', '0', '0', '99.8', '0', 'Tr', '0', '99.8', '0', '0', 'Tr', '2', 'Tr', '2', 'Tr', 'Tr', 'Tr', 'Tr', 'N', 'N'),
(13, 'Miel', 'Honey', 'g9', '2', '1229 (288)', '0.4', '0', '76.4', '0', '17.5', '0', '76.4', '0', '0', '11', '51', '0.05', '5', '2', '17', '0.4', '0.9', 'N', 'N'),
(14, 'Cerveza rubia', 'Beer, lager', 'g10', '2', '121 (29)', '0.3', 'Tr', '1.5', '3.2', '95.0', '0', 'Tr', 'N', '0', '7', '39', 'Tr', '5', '7', '19', 'Tr', 'Tr', 'N', 'N'),
(15, 'Tomate', 'Tomatoes, raw', 'g13', '1', '72 (17)', '0.7', '0.3', '3.1', '0', '93.1', '1.0', '3.1', 'Tr', '0', '9', '250', '0.01', '7', '7', '24', '0.5', '0.1', '2', 'Tr');

-- Places for the map: food markets, with their coordinates.
CREATE TABLE tb_contents (_id INTEGER PRIMARY KEY, lat REAL, lon REAL, name TEXT, city TEXT);
INSERT INTO tb_contents VALUES
(1, 40.41540, -3.70898, 'Mercado de San Miguel', 'Madrid'),
(2, 40.41083, -3.70889, 'Mercado de la Cebada', 'Madrid'),
(3, 40.41225, -3.69870, 'Mercado de Antón Martín', 'Madrid'),
(4, 40.42125, -3.69815, 'Mercado de San Antón', 'Madrid'),
(5, 41.38170, 2.17167, 'Mercat de la Boqueria', 'Barcelona'),
(6, 41.38611, 2.17833, 'Mercat de Santa Caterina', 'Barcelona'),
(7, 41.37861, 2.16139, 'Mercat de Sant Antoni', 'Barcelona'),
(8, 51.50550, -0.09070, 'Borough Market', 'London');
