-- The game database (GameDbHelper.APK_DATABASE_NAME, "KiwiGame.mp3" in the app's assets), made at build time:
--   sqlite3 src/main/assets/KiwiGame.mp3 < src/main/db/KiwiGame.sql
-- Column names are those of the ORMLite entities (com.draviria.animaltown.db...). Times are in seconds unless named
-- otherwise; booleans are 0 or 1. The content is a small town for a new player: two houses, a crop, a tree, two
-- kinds of debris, the thicket around the land, the static border, the cloud frame, a helper, a railway to repair, a
-- trading post with its ship, the way down to a mine (a static location) and the sleigh to the winter land.

PRAGMA user_version = 24; -- GameDbHelper.NEW_DATABASE_VERSION

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE market_versions (market_version_id INTEGER PRIMARY KEY, version INTEGER);
INSERT INTO market_versions VALUES (1, 1);

-- Resources: the id is the DbResource.Resource constant's name in lower case.
CREATE TABLE resources (resource_id TEXT PRIMARY KEY, name TEXT, description TEXT, version INTEGER);
INSERT INTO resources VALUES
	('silver', 'Silver', 'Coins paid for buildings and work', 1),
	('gold', 'Gold', 'Rare coins that speed work up', 1),
	('cheer', 'Spirit', 'The town''s spirit', 1),
	('axe', 'Sword', 'Swords for clearing the way', 1),
	('xp', 'Xp', 'Experience', 1),
	('happiness', 'Courage', 'The townsfolk''s courage', 1),
	('energy', 'Energy', 'Energy for work', 1);

-- Levels of experience: a level is reached at min_quantity.
CREATE TABLE levels (level_id INTEGER PRIMARY KEY, resource_id TEXT, level INTEGER, min_quantity INTEGER);
INSERT INTO levels VALUES
	(1, 'xp', 1, 0), (2, 'xp', 2, 20), (3, 'xp', 3, 50), (4, 'xp', 4, 100), (5, 'xp', 5, 180),
	(6, 'xp', 6, 300), (7, 'xp', 7, 450), (8, 'xp', 8, 650), (9, 'xp', 9, 900), (10, 'xp', 10, 1200);

-- Activities: an auto activity runs by itself once its state is reached.
CREATE TABLE activities (activity_id TEXT PRIMARY KEY, name TEXT, description TEXT, is_auto INTEGER);
INSERT INTO activities VALUES
	('build', 'Build', 'Building', 0),
	('grow', 'Grow', 'Growing', 1),
	('harvest', 'Harvest', 'Collecting', 0),
	('chop', 'Chop', 'Chopping', 0),
	('clear', 'Clear', 'Clearing', 0),
	('repair', 'Repair', 'Repairing', 0),
	('upgrade', 'Upgrade', 'Upgrading', 0),
	('uiupgrade', 'Decorate', 'Decorating', 0),
	('break', 'Break', 'Breaking open', 0),
	('zcontract', 'Trade', 'Trading', 0);

-- Categories: the id is the Config.AssetCategoryName constant's name in lower case.
CREATE TABLE asset_categories (asset_category_id TEXT PRIMARY KEY, name TEXT, main_resource_id TEXT, sped_resource_id TEXT,
	display_order INTEGER, is_special INTEGER, is_walkable INTEGER);
INSERT INTO asset_categories VALUES
	('houses', 'Houses', 'silver', 'gold', 1, 0, 0),
	('crops', 'Crops', 'silver', 'gold', 2, 0, 0),
	('trees', 'Trees', 'silver', 'gold', 3, 0, 0),
	('helpers', 'Helpers', 'silver', 'gold', 4, 0, 0),
	('debris', 'Debris', 'silver', 'gold', 0, 0, 0),
	('thickets', 'Thickets', 'silver', 'gold', 0, 0, 0),
	('clouds', 'Clouds', 'silver', 'gold', 0, 0, 0),
	('trackassets', 'Tracks', 'silver', 'gold', 0, 0, 0),
	('decorations', 'Decorations', 'silver', 'gold', 5, 0, 0);

CREATE TABLE asset_sub_categories (asset_sub_category_id TEXT PRIMARY KEY);

CREATE TABLE content_bundles (bundle_id TEXT PRIMARY KEY, start_time INTEGER, end_time INTEGER);

-- Assets. Ids holding "thicket" are the expandable first border (Config.FIRST_BORDER_NAME), those holding
-- "static_thicket" the static border (Config.STATIC_FIRST_BORDER_NAME); the clouds frame the map.
CREATE TABLE assets (asset_id TEXT PRIMARY KEY, name TEXT, description TEXT, asset_category_id TEXT, min_level INTEGER,
	max_instances INTEGER, max_allowed INTEGER, num_tiles_x INTEGER, num_tiles_y INTEGER, can_flip INTEGER,
	expiry_time INTEGER, is_premium INTEGER, material TEXT, display_order INTEGER, sale_discount INTEGER,
	imageZipMd5 TEXT, marketImageMd5 TEXT, tile_type TEXT, max_regenerate_count INTEGER, asset_sub_category_id TEXT,
	flags INTEGER, neighbor_helper_count TEXT, bundle_id TEXT);
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('cottage', 'Cottage', 'A snug home that pays rent', 'houses', 1, 1, 0, 2, 2, 1, -1, 0, 1, 0, 'land', 0, 0),
	('cabin', 'Log Cabin', 'A roomy home that pays more rent', 'houses', 1, 1, 0, 2, 2, 1, -1, 0, 2, 20, 'land', 0, 0),
	('wheat', 'Wheat', 'Grows by itself, then is harvested', 'crops', 1, 0, 0, 2, 2, 0, -1, 0, 1, 0, 'land', 0, 0),
	('oak_tree', 'Oak Tree', 'Chop it for silver', 'trees', 1, 1, 0, 1, 1, 1, -1, 0, 1, 0, 'land', 0, 0),
	('bear', 'Bear', 'A strong helper', 'helpers', 1, 1, 0, 1, 1, 0, -1, 0, 1, 0, 'land', 0, 0),
	('rock', 'Rock', 'Clear it away', 'debris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('bush', 'Bush', 'Clear it away', 'debris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('thicket_1', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('thicket_2', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('thicket_3', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_thicket_1', 'Mountain', 'The edge of the land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_thicket_2', 'Mountain', 'The edge of the land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_thicket_3', 'Mountain', 'The edge of the land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('cloud_bottom', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('cloud_left', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('cloud_right', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('cloud_top', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('railway', 'Railway', 'Repair it to travel', 'trackassets', 1, 1, 1, 3, 3, 0, -1, 0, 0, 0, 'land', 0, 0),
	('ship_trader', 'Trading Post', 'Its ship trades silver for gold', 'houses', 1, 1, 0, 2, 2, 0, -1, 0, 0, 0, 'land', 0, 0),
	('wt_sleigh', 'Sleigh', 'It takes you to the winter land', 'decorations', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'river', 0, 0),
	('static_location_mine', 'Old Mine', 'The way down to the mine', 'decorations', 1, 1, 0, 2, 2, 0, -1, 0, 0, 0, 'land', 0, 0);
-- The barn is raised by neighbours: a slot each in neighbor_helper_count, and its build takes their helping hands.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags,
	neighbor_helper_count) VALUES
	('barn', 'Barn', 'Neighbors help raise it', 'houses', 1, 1, 0, 2, 2, 1, -1, 0, 3, 0, 'land', 0, 0, 'nbr_helper,nbr_helper,nbr_helper');

-- States. An asset starts in its first state (the lowest id) and is in its "last" state when finished; next 0
-- means the asset leaves the town when the state's activity ends.
CREATE TABLE asset_states (asset_state_id INTEGER PRIMARY KEY, asset_id TEXT, name TEXT, state TEXT, activity_id TEXT,
	activity_duration INTEGER, next_asset_state_id INTEGER);
INSERT INTO asset_states VALUES
	(1, 'cottage', 'first', 'build', 'build', 30, 2),
	(2, 'cottage', 'last', 'rent', 'harvest', 60, 2),
	(3, 'cabin', 'first', 'build', 'build', 90, 4),
	(4, 'cabin', 'last', 'rent', 'harvest', 180, 4),
	(5, 'wheat', 'first', 'growing', 'grow', 120, 6),
	(6, 'wheat', 'last', 'ripe', 'harvest', 10, 5),
	(7, 'oak_tree', 'last', 'grown', 'chop', 20, 0),
	(8, 'bear', 'last', 'idle', NULL, 0, 0),
	(9, 'rock', 'last', 'debris', 'clear', 10, 0),
	(10, 'bush', 'last', 'debris', 'clear', 5, 0),
	(11, 'thicket_1', 'last', 'thicket', 'clear', 30, 0),
	(12, 'thicket_2', 'last', 'thicket', 'clear', 30, 0),
	(13, 'thicket_3', 'last', 'thicket', 'clear', 30, 0),
	(14, 'static_thicket_1', 'last', 'static', NULL, 0, 0),
	(15, 'static_thicket_2', 'last', 'static', NULL, 0, 0),
	(16, 'static_thicket_3', 'last', 'static', NULL, 0, 0),
	(17, 'cloud_bottom', 'last', 'cloud', NULL, 0, 0),
	(18, 'cloud_left', 'last', 'cloud', NULL, 0, 0),
	(19, 'cloud_right', 'last', 'cloud', NULL, 0, 0),
	(20, 'cloud_top', 'last', 'cloud', NULL, 0, 0),
	(21, 'railway', 'last', 'repair', 'repair', 60, 22),
	(22, 'railway', 'fixed', 'fixed', NULL, 0, 0),
	(23, 'ship_trader', 'last', 'docked', NULL, 0, 0),
	(24, 'ship_trader', 'sailing', 'sailing', 'zcontract', 10, 23),
	(25, 'wt_sleigh', 'last', 'waiting', NULL, 0, 0),
	(26, 'static_location_mine', 'last', 'open', 'harvest', 60, 26),
	(32, 'barn', 'first', 'build', 'build', 60, 33),
	(33, 'barn', 'last', 'rent', 'harvest', 120, 33);

-- Prices of assets in the shop (and of a thicket's clearing); alternate ones are the other price they take.
CREATE TABLE asset_costs (asset_cost_id INTEGER PRIMARY KEY, asset_id TEXT, resource_id TEXT, quantity INTEGER, alternate INTEGER);
INSERT INTO asset_costs VALUES
	(1, 'cottage', 'silver', 100, 0),
	(2, 'cabin', 'silver', 300, 0),
	(3, 'cabin', 'gold', 5, 1),
	(4, 'wheat', 'silver', 10, 0),
	(5, 'oak_tree', 'silver', 50, 0),
	(6, 'bear', 'gold', 10, 0),
	(7, 'thicket_1', 'silver', 100, 0),
	(8, 'thicket_2', 'silver', 100, 0),
	(9, 'thicket_3', 'silver', 100, 0),
	(11, 'barn', 'silver', 150, 0);

CREATE TABLE asset_properties (asset_property_id INTEGER PRIMARY KEY, asset_id TEXT, level INTEGER, property TEXT, value TEXT);
INSERT INTO asset_properties VALUES
	(1, 'rock', 1, 'generation_probability', '3'),
	(2, 'bush', 1, 'generation_probability', '2');

CREATE TABLE asset_state_properties (asset_state_property_id INTEGER PRIMARY KEY, asset_state_id INTEGER, level INTEGER,
	property TEXT, value TEXT);

-- What starting a state's activity costs, per level.
CREATE TABLE asset_state_costs (asset_state_cost_id INTEGER PRIMARY KEY, asset_state_id INTEGER, level INTEGER,
	resource_id TEXT, quantity INTEGER);
INSERT INTO asset_state_costs VALUES
	(1, 7, 1, 'silver', 10),
	(2, 9, 1, 'silver', 5),
	(3, 10, 1, 'silver', 2),
	(4, 21, 1, 'silver', 200),
	(5, 24, 1, 'silver', 20);

-- Items that starting a state's activity takes, per level: building a log cabin takes golden acorns.
CREATE TABLE asset_state_collectables (asset_state_collectable_id INTEGER PRIMARY KEY, asset_state_id INTEGER,
	level INTEGER, collectable_id TEXT, quantity INTEGER);
INSERT INTO asset_state_collectables VALUES
	(1, 3, 1, 'golden_acorn', 6),
	(2, 32, 1, 'nbr_helper', 3);

-- What the end of a state's activity gives, per level.
CREATE TABLE asset_state_rewards (asset_state_reward_id INTEGER PRIMARY KEY, asset_state_id INTEGER, level INTEGER,
	resource_id TEXT, quantity INTEGER, probability REAL);
INSERT INTO asset_state_rewards VALUES
	(1, 1, 1, 'xp', 5, 1),
	(2, 2, 1, 'silver', 25, 1),
	(3, 2, 1, 'xp', 2, 1),
	(4, 3, 1, 'xp', 10, 1),
	(5, 4, 1, 'silver', 60, 1),
	(6, 4, 1, 'xp', 5, 1),
	(7, 6, 1, 'silver', 15, 1),
	(8, 6, 1, 'xp', 1, 1),
	(9, 7, 1, 'silver', 15, 1),
	(10, 7, 1, 'xp', 3, 1),
	(11, 9, 1, 'silver', 8, 1),
	(12, 9, 1, 'xp', 2, 1),
	(13, 10, 1, 'silver', 4, 1),
	(14, 10, 1, 'xp', 1, 1),
	(15, 11, 1, 'xp', 5, 1),
	(16, 12, 1, 'xp', 5, 1),
	(17, 13, 1, 'xp', 5, 1),
	(18, 21, 1, 'xp', 10, 1),
	(19, 24, 1, 'gold', 1, 1),
	(20, 24, 1, 'xp', 3, 1),
	(22, 32, 1, 'xp', 10, 1),
	(23, 33, 1, 'silver', 40, 1),
	(24, 33, 1, 'xp', 3, 1);

-- Items that may come with a reward, one drawn per state by its probability in percent.
CREATE TABLE asset_state_reward_collectables (asset_state_reward_collectable_id INTEGER PRIMARY KEY, asset_state_id INTEGER,
	level INTEGER, reward_type TEXT, reward_id TEXT, quantity INTEGER, probability REAL);
INSERT INTO asset_state_reward_collectables VALUES
	(1, 7, 1, 'collectible', 'golden_acorn', 1, 20);

-- Boosts that cloud assets give the village (kind "reward": percent more of a resource; "time": percent off an activity).
CREATE TABLE asset_state_boosts (asset_state_boost_id INTEGER PRIMARY KEY, asset_state_id INTEGER, level INTEGER, kind TEXT,
	boosted_id TEXT, amount INTEGER);

CREATE TABLE collectables (collectable_id TEXT PRIMARY KEY, name TEXT, description TEXT, max_count INTEGER, purchase_cost INTEGER);
INSERT INTO collectables VALUES
	('golden_acorn', 'Golden Acorn', 'A lucky find in an old oak', 99, 2),
	('nbr_helper', 'Helping Hand', 'A neighbor come to help', 99, 1);

CREATE TABLE helpers (helper_id TEXT PRIMARY KEY, name TEXT, description TEXT);
INSERT INTO helpers VALUES
	('bear', 'Bear', 'A strong helper'),
	('train', 'Train', 'The train to other places');

CREATE TABLE sprite_animations (sprite_animation_id INTEGER PRIMARY KEY, type TEXT, entity_id TEXT, activity TEXT,
	ui_level INTEGER, characteristic INTEGER, sprite_path TEXT, frame_rate INTEGER);
INSERT INTO sprite_animations VALUES
	(1, 'helper', 'bear', 'idle', 0, 0, 'helpers/bear_idle.txt', 8),
	(2, 'helper', 'bear', 'waving', 0, 0, 'helpers/bear_waving.txt', 8),
	(3, 'helper', 'train', 'idle', 0, 0, 'helpers/train_idle.txt', 8),
	(4, 'asset', 'secondborder-forest-fog', '', 0, 0, 'bgs/secondborder-forest-fog.txt', 8),
	(5, 'citizen', 'trade_ship', 'idle', 0, 0, 'citizens/trade_ship_idle.txt', 8);

-- Tunables read by GameParameter and AssetHelper.
CREATE TABLE game_params (game_param_id TEXT PRIMARY KEY, value TEXT, unit TEXT, version INTEGER);
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('tapjoy_gold', '10', NULL, 1),
	('tapjoy_silver', '1000', NULL, 1),
	('tapjoy_axe', '20', NULL, 1),
	('tapjoy_cheer', '20', NULL, 1),
	('tapjoy_energy', '20', NULL, 1),
	('initial_debris_batch_count', '3', NULL, 1),
	('initial_number_of_user_assets_new', '500', NULL, 1),
	('max_limit_on_crops', '20', NULL, 1),
	('auto_generation_interval', '600000', 'ms', 1),
	('auto_generation_max_ratio', '0.1', NULL, 1),
	('auto_generation_max_count', '10', NULL, 1),
	('auto_generation_batch_size', '2', NULL, 1),
	('expansion_actor_model_params', '1,1', NULL, 1),
	('sell_percentage', '50', '%', 1),
	('gold_to_silver_conversion_rate', '100', NULL, 1),
	('axe_to_silver_conversion_rate', '10', NULL, 1),
	('gold_speed_up_per_hour_cost', '6', NULL, 1),
	('gold_speed_up_per_min_cost', '0.1', NULL, 1),
	('gold_speed_up_minimum_cost', '1', NULL, 1),
	('google_verify_and_process_inapp_transaction_value', 'true,true,25,10', NULL, 1),
	('amazon_verify_and_process_inapp_transaction_value', 'true,true,25,10', NULL, 1),
	-- the first-time experience's touches go to the game's analytics five at a time
	('fue_bi_event_batch_size', '5', NULL, 1),
	-- a new player's town: resources, the corner points of the land (iso x_y: its ring of thicket stands on them, the
	-- bottom row on Config.BORDER_START_ISOY, above the river), its assets (id:x:y, inside the ring, off the row above the
	-- bottom thicket: clearing a 2x2 group of thicket takes away what stands on its tiles) and helpers
	('new_user_resources', 'silver:500,gold:10,axe:20,cheer:10', NULL, 1),
	('new_user_expansions', '-2_0:-2_10:10_10:10_0', NULL, 1),
	('new_user_assets', 'cottage:3:3,wheat:8:3,oak_tree:4:9,rock:6:7,bush:1:6,railway:0:2,ship_trader:6:2,static_location_mine:1:8,river_boat:9:7,deep_mine:6:5', NULL, 1),
	('new_user_helpers', 'bear', NULL, 1),
	-- the sleigh to the winter land, on the river below the town (AssetHelper.getSleighX/Y)
	('sleigh_x', '4', NULL, 1),
	('sleigh_y', '-5', NULL, 1);

CREATE TABLE features_and_sales (features_and_sale_id INTEGER PRIMARY KEY, start_time TEXT, end_time TEXT,
	delta_duration INTEGER, level_trigger_offset_duration INTEGER, feature_name TEXT, cost TEXT, quest TEXT, reward TEXT,
	min_level INTEGER, priority INTEGER, trigger_level TEXT, app_version TEXT NOT NULL DEFAULT '', install_before_time TEXT,
	install_after_time TEXT, extra_info TEXT, extra_info_2 TEXT, notification_enabled TEXT, notification_delay INTEGER,
	notification_title TEXT, notification_string TEXT, is_payer INTEGER, activate_for_both INTEGER, supported_location TEXT,
	name TEXT, "desc" TEXT, generic TEXT);
CREATE TABLE feature_rewards (feature_reward_id INTEGER PRIMARY KEY, feature_type TEXT, reward_type TEXT, reward TEXT,
	quantity INTEGER, minLevel INTEGER, probability INTEGER, imagename TEXT);
CREATE TABLE feature_meta_data (feature_meta_data_id INTEGER PRIMARY KEY, feature_name TEXT, meta_id INTEGER, value TEXT);
CREATE TABLE plans (plan_id TEXT PRIMARY KEY, name TEXT, product_identification_number TEXT, cost INTEGER,
	cost_resource_id TEXT, original_price REAL, discount_price REAL, no_discount INTEGER, sale_start_time INTEGER,
	expiry_sale_time INTEGER, is_for_payer INTEGER, min_level INTEGER);
CREATE TABLE plan_items (plan_item_id INTEGER PRIMARY KEY, plan_id TEXT, item_type TEXT, item_id TEXT, quantity INTEGER,
	original_quantity INTEGER, sale_percentage INTEGER);
CREATE TABLE popup_definitions (name TEXT PRIMARY KEY, title TEXT, description TEXT);
-- Sold in the store: the gold pack of the shop's gold pane (an exclusive_ plan), which the one-time sale offers again
-- after a cancelled purchase.
INSERT INTO plans VALUES ('gold_pack', 'exclusive_gold', 'wtpn100', 0, NULL, 4.99, 4.99, 0, 0, 0, 0, 1);
INSERT INTO plan_items VALUES (1, 'gold_pack', 'resourceid', 'gold', 50, 50, 0);
-- A neighbour's helping hand bought in place of one, for gold (SocialCompleteAssetPopUp).
INSERT INTO plans VALUES ('invitenbrslot_refill', 'invitenbrslot_refill', NULL, 1, 'gold', 0, 0, 0, 0, 0, 0, 1);
INSERT INTO plan_items VALUES (9, 'invitenbrslot_refill', 'collectable', 'nbr_helper', 1, 1, 0);
INSERT INTO popup_definitions VALUES ('one_time_sale', 'One time offer', 'Still want it? It is yours at this price, once.');
-- A starter pack whose sale has ended, offered once more by the last chance (LastChanceBundleSalePopUp) from level 2;
-- it stands before the live starter pack, whose offer ends the scan of the no-discount plans.
INSERT INTO plans VALUES ('starter_pack_0', 'starter_pack_0', 'wtpn131', 0, NULL, 1.99, 1.99, 1, 0, 1609459199, 0, 2);
INSERT INTO plan_items VALUES (251, 'starter_pack_0', 'resourceid', 'silver', 500, 500, 0);
-- Sales and features (SaleSystem), windows in local time. Live from level 2 for everyone (is_payer 1): the spring
-- bundle (one purchase a run), the captain pass (also while pre-programmed), the starter pack (a no-discount bundle
-- sold in its plan's own window), the asset sale (the assets with a sale_discount) and the gold sale. Off: a window
-- that has passed, a level not reached, payers only, a quest not taken, another app version. Pre-programmed: reaching
-- level 3 (pre_program_trigger_param) starts the summer bundle an hour later, for a day; for a week after it
-- (pre_program_sale_duration) only the pre-programmed and the both-kinds sales run.
INSERT INTO features_and_sales (features_and_sale_id, start_time, end_time, delta_duration, level_trigger_offset_duration,
	feature_name, quest, min_level, priority, trigger_level, app_version, extra_info, extra_info_2, is_payer, activate_for_both,
	generic) VALUES
	(1, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'bundle_sale', NULL, 2, 1, NULL, '', 'spring_bundle', 'Spring bundle', 1, 0, 'count:1'),
	(2, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'captain_pass', NULL, 2, 2, NULL, '', 'captain_pass_30', '1', 1, 1, NULL),
	(3, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'nodiscount_bundle_sale_1', NULL, 2, 3, NULL, '', NULL, NULL, 1, 0, NULL),
	(4, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'premium_asset_helper_sale', NULL, 2, 4, NULL, '', NULL, NULL, 1, 0, NULL),
	(5, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'progressive_sale', NULL, 2, 5, NULL, '', 'gold', NULL, 1, 0, NULL),
	(6, '2020-01-01 00:00:00', '2020-12-31 23:59:59', 0, 0, 'golden_seed', NULL, 2, 6, NULL, '', NULL, NULL, 1, 0, NULL),
	(7, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'lost_cargo', NULL, 9, 7, NULL, '', NULL, NULL, 1, 0, NULL),
	(8, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'memory_mini_game', NULL, 2, 8, NULL, '', NULL, NULL, 2, 0, NULL),
	(9, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'bogo_sale', 'spring_fair', 2, 9, NULL, '', NULL, NULL, 1, 0, NULL),
	(10, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'dice_game', NULL, 2, 10, NULL, '1.0.0', NULL, NULL, 1, 0, NULL),
	(11, NULL, NULL, 24, 1, 'bundle_sale_1', NULL, 3, 11, '3', '', 'summer_bundle', 'Summer bundle', 1, 0, NULL);
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('pre_program_trigger_param', 'level:3', NULL, 1),
	('pre_program_sale_duration', '7', 'days', 1),
	('captain_pass_mode', 'day_mode', NULL, 1),
	('captain_pass_frequency', '30', 'days', 1);
-- Ads. The offer wall's rewarded videos (Fyber) from level 2, not for payers; at most 2 a session and 10 a day, 30 s
-- apart, looked for from 5 s after the launch (a request waits 10 s for its answer), at the launch and for the HUD icon.
-- The video ad providers are tried by priority, the lowest first.
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('fyber_video_ads_enabled', 'true', NULL, 1),
	('fyber_video_ads_enable_at_level', '2', NULL, 1),
	('fyber_video_ads_enable_for_inapp_payer', 'false', NULL, 1),
	('fyber_video_ad_control_params', '2,10,30,5,10', NULL, 1),
	('fyber_video_ads_events_list', 'hud_icon,app_launch', NULL, 1),
	('adcolony_priority', '2', NULL, 1),
	('adflurry_priority', '1', NULL, 1);
INSERT INTO plans VALUES
	('spring_bundle', 'spring_bundle', 'wtpn110', 0, NULL, 9.99, 4.99, 0, 0, 0, 0, 2),
	('summer_bundle', 'summer_bundle', 'wtpn120', 0, NULL, 7.99, 3.99, 0, 0, 0, 0, 3),
	('starter_pack_1', 'starter_pack_1', 'wtpn130', 0, NULL, 2.99, 2.99, 1, 0, 4102444800, 0, 2),
	('captain_pass', 'captain_pass_30', 'wtpn140', 0, NULL, 4.99, 4.99, 0, 0, 0, 0, 2);
INSERT INTO plan_items VALUES
	(2, 'spring_bundle', 'resourceid', 'gold', 100, 100, 50),
	(3, 'spring_bundle', 'resourceid', 'axe', 50, 50, 50),
	(4, 'summer_bundle', 'resourceid', 'gold', 60, 60, 50),
	(5, 'starter_pack_1', 'resourceid', 'silver', 1000, 1000, 0),
	(6, 'starter_pack_1', 'resourceid', 'gold', 20, 20, 0);
-- The captain pass's variant 1: upfront reward | daily reward | benefit | milestones.
INSERT INTO feature_meta_data VALUES (1, 'captainpass', 1, 'axe:50|axe:10|10 swords every day|7,14,30');
INSERT INTO popup_definitions VALUES
	('sale', 'YY sale', 'All YY are XX% off in the market!'),
	('no_discount_bundle_sale', 'Starter pack', 'Everything a new town needs, in one chest.'),
	('no_discount_last_chance_bundle_sale', 'Last chance', 'The starter pack is leaving. Take it now!'),
	('progressive_sale', 'Gold sale', 'Gold packs are on sale in the market.');
-- Mini games. The daily bonus wheel (DailyBonusCitizenProducerActor, never generated as debris) stands on the grass
-- by the river; its eight slots (daily_bonus) and those of the spin the wheel mini game (spinthewheel_minigame) are
-- drawn by their weights; extra spins (spin-wheel collectables) are bought with gold. Three hats, live from level 2 in
-- the gaming boat: tickets bought with silver, and a hat hides one of four resources.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('wt_bonus_wheel', 'Bonus Wheel', 'Spin it for a daily bonus', 'debris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES (27, 'wt_bonus_wheel', 'last', 'wheel', NULL, 0, 0);
INSERT INTO asset_properties VALUES (3, 'wt_bonus_wheel', 1, 'generation_probability', '0');
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('daily_bonus_wagon_x', '3', NULL, 1),
	('daily_bonus_wagon_y', '1', NULL, 1);
INSERT INTO collectables VALUES
	('spinwheelcollectable', 'Spin', 'A spin of the bonus wheel', 99, 2),
	('three_hats_ticket', 'Three hats ticket', 'A play of three hats', 99, 20);
INSERT INTO plans VALUES
	('spin_wheel_3', 'spin_wheel', NULL, 5, 'gold', 0, 0, 0, 0, 0, 0, 1),
	('three_hats_3', 'three_hats', NULL, 50, 'silver', 0, 0, 0, 0, 0, 0, 2);
INSERT INTO plan_items VALUES
	(7, 'spin_wheel_3', 'collectableid', 'spinwheelcollectable', 3, 3, 0),
	(8, 'three_hats_3', 'collectableid', 'three_hats_ticket', 3, 3, 0);
INSERT INTO feature_rewards VALUES
	(1, 'daily_bonus', 'resource', 'silver', 100, 1, 30, 'silver'),
	(2, 'daily_bonus', 'resource', 'gold', 2, 1, 5, 'gold'),
	(3, 'daily_bonus', 'resource', 'axe', 10, 1, 15, 'axe'),
	(4, 'daily_bonus', 'resource', 'cheer', 10, 1, 15, 'cheer'),
	(5, 'daily_bonus', 'resource', 'silver', 250, 1, 10, 'silver'),
	(6, 'daily_bonus', 'collectable', 'golden_acorn', 1, 1, 10, 'golden_acorn'),
	(7, 'daily_bonus', 'resource', 'xp', 5, 1, 10, 'xp'),
	(8, 'daily_bonus', 'resource', 'gold', 5, 1, 5, 'gold'),
	(9, 'spinthewheel_minigame', 'resource', 'silver', 50, 1, 30, 'silver'),
	(10, 'spinthewheel_minigame', 'resource', 'gold', 1, 1, 5, 'gold'),
	(11, 'spinthewheel_minigame', 'resource', 'axe', 5, 1, 15, 'axe'),
	(12, 'spinthewheel_minigame', 'resource', 'cheer', 5, 1, 15, 'cheer'),
	(13, 'spinthewheel_minigame', 'resource', 'silver', 150, 1, 10, 'silver'),
	(14, 'spinthewheel_minigame', 'collectable', 'golden_acorn', 1, 1, 10, 'golden_acorn'),
	(15, 'spinthewheel_minigame', 'resource', 'xp', 3, 1, 10, 'xp'),
	(16, 'spinthewheel_minigame', 'resource', 'gold', 3, 1, 5, 'gold'),
	(17, 'three_hats_mini_game', 'resource', 'gold', 5, 2, 10, 'gold'),
	(18, 'three_hats_mini_game', 'resource', 'cheer', 10, 2, 20, 'cheer'),
	(19, 'three_hats_mini_game', 'resource', 'silver', 100, 2, 40, 'silver'),
	(20, 'three_hats_mini_game', 'resource', 'axe', 10, 2, 30, 'axe');
INSERT INTO features_and_sales (features_and_sale_id, start_time, end_time, delta_duration, level_trigger_offset_duration,
	feature_name, quest, min_level, priority, trigger_level, app_version, extra_info, extra_info_2, is_payer, activate_for_both,
	generic) VALUES
	(12, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'three_hats', NULL, 2, 12, NULL, '', NULL, 'Three hats', 1, 0, NULL);
-- A treasure chest (an epic debris) that the river boat may find exploring (ExplorationActor): its harvest opens a
-- mini game (MiniGameManager).
INSERT INTO asset_categories VALUES
	('explorationassets', 'Exploration', 'silver', 'gold', 5, 0, 0),
	('epicdebris', 'Treasures', 'silver', 'gold', 0, 0, 0);
INSERT INTO activities VALUES ('explore', 'Explore', 'Exploring', 0);
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('treasure_chest', 'Treasure Chest', 'A chest found on the river', 'epicdebris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(31, 'treasure_chest', 'last', 'chest', NULL, 0, 0);
CREATE TABLE intl_translations (intl_translation_id INTEGER PRIMARY KEY, text TEXT, locale TEXT, translation TEXT);

CREATE TABLE quests (quest_id TEXT PRIMARY KEY);
CREATE TABLE quest_tasks (quest_task_id INTEGER PRIMARY KEY, quest_id TEXT, task_type TEXT, task_id INTEGER,
	required_quantity INTEGER);
CREATE TABLE quest_special_rewards (quest_special_reward_id INTEGER PRIMARY KEY, quest_id TEXT, item_type TEXT, item_id TEXT);
CREATE TABLE exploration_tasks (exploration_task_id INTEGER PRIMARY KEY, target_asset_id TEXT, asset_state_id INTEGER,
	count_all INTEGER);
CREATE TABLE cloud_asset_tasks (cloud_asset_task_id INTEGER PRIMARY KEY, asset_state_id INTEGER, asset_id TEXT, position TEXT);
CREATE TABLE collectable_activity_tasks (collectable_activity_task_id INTEGER PRIMARY KEY, collectable_id TEXT, type TEXT);
CREATE TABLE widget_activity_tasks (widget_activity_task_id INTEGER PRIMARY KEY, widget_index TEXT, widget_activity TEXT);

-- Citizens that buildings produce, by family (named after the building): the trading post's ship.
CREATE TABLE citizens (citizen_id TEXT PRIMARY KEY);
INSERT INTO citizens VALUES ('trade_ship');
CREATE TABLE family_citizens (family_citizen_id INTEGER PRIMARY KEY, citizen_id TEXT, family_id TEXT);
INSERT INTO family_citizens VALUES (1, 'trade_ship', 'ship_trader');
CREATE TABLE social_gifts (social_gift_id INTEGER PRIMARY KEY, name TEXT, quantity INTEGER, type TEXT, visibility TEXT,
	available INTEGER, on_demand_quantity INTEGER);
-- Gifts for neighbours (available: how many a day, -1 for no limit) and the helper neighbours send.
INSERT INTO social_gifts VALUES
	(1, 'silver', 50, 'resource', 'social_gift', -1, 0),
	(2, 'golden_acorn', 1, 'collectable', 'social_gift', 2, 0);
CREATE TABLE social_nbr_helpers (social_nbr_helper_id INTEGER PRIMARY KEY, name TEXT, quantity INTEGER, type TEXT,
	visibility TEXT, on_demand_quantity INTEGER);
INSERT INTO social_nbr_helpers VALUES (1, 'nbr_helper', 1, 'collectable', 'all', 0);

-- Local notifications: the reminders to come back (AnimalTownNotificationManager.scheduleGameReminderAlarm), one of
-- them set when the game closes, minutes after; the pre-programmed summer bundle is announced when it starts.
CREATE TABLE game_reminder_notifications (game_reminder_notification_id TEXT PRIMARY KEY, notification_string TEXT,
	notification_delay INTEGER);
INSERT INTO game_reminder_notifications VALUES
	('1', 'Your town misses you! The bear is waiting for work.', 1440),
	('2', 'The river carried new things to your shore. Come and see!', 2880),
	('3', 'Your crops have grown while you were away.', 720);
UPDATE features_and_sales SET notification_enabled = 'true', notification_delay = 0, notification_title = 'Summer bundle',
	notification_string = 'The summer bundle is on sale now!' WHERE features_and_sale_id = 11;

-- The player's own rows, kept across database versions.
CREATE TABLE pending_downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, path TEXT);
CREATE TABLE plan_purchase_transactions (order_id TEXT PRIMARY KEY, product_id TEXT, receipt TEXT, purchase_time INTEGER);

-- Found on new land and by exploring: an epic debris, a treasure chest (every cleared thicket and every exploration
-- finds one, by expansion_actor_model_params), or what an exploration task puts first (an old anchor); the
-- exploration buildings: a river boat, and a mine that stays locked.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('old_stump', 'Old Stump', 'Something shines under it', 'epicdebris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('river_boat', 'River Boat', 'It finds things up the river', 'explorationassets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('deep_mine', 'Deep Mine', 'Who knows what lies below', 'explorationassets', 1, 1, 0, 2, 2, 0, -1, 0, 0, 0, 'land', 0, 0),
	('old_anchor', 'Old Anchor', 'Lost long ago up the river', 'decorations', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(34, 'old_stump', 'last', 'debris', 'clear', 20, 0),
	(35, 'river_boat', 'last', 'idle', 'explore', 20, 36),
	(36, 'river_boat', 'found', 'ready1', 'harvest', 5, 35),
	(37, 'deep_mine', 'last', 'lock', 'build', 60, 38),
	(38, 'deep_mine', 'idle', 'idle', 'explore', 60, 39),
	(39, 'deep_mine', 'found', 'ready1', 'harvest', 5, 38),
	(40, 'old_anchor', 'last', 'found', NULL, 0, 0);
INSERT INTO asset_state_rewards VALUES
	(25, 34, 1, 'silver', 20, 1),
	(26, 34, 1, 'xp', 5, 1),
	(27, 36, 1, 'xp', 2, 1);
INSERT INTO asset_state_reward_collectables VALUES
	(2, 34, 1, 'collectible', 'golden_acorn', 2, 100),
	(3, 40, 1, 'collectible', 'golden_acorn', 3, 100);
INSERT INTO exploration_tasks VALUES (1, 'river_boat', 40, 1);

-- Quest tasks: a floating garden that a cloud task places beyond the top of the land, widget tasks (the return-home
-- button, closing the shop) and collectable tasks (holding or earning golden acorns).
INSERT INTO asset_categories VALUES ('boostbuildings', 'Boost Buildings', 'silver', 'gold', 0, 0, 0);
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('sky_garden', 'Sky Garden', 'A garden floating in the clouds', 'boostbuildings', 1, 1, 0, 2, 2, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES (41, 'sky_garden', 'cloud', 'cloud', NULL, 0, 48), (48, 'sky_garden', 'last', 'garden', NULL, 0, 0);
INSERT INTO cloud_asset_tasks VALUES (1, 41, 'sky_garden', 'top:2');
INSERT INTO widget_activity_tasks VALUES (1, 'hud_return_home_button', 'click'), (2, 'shop_popup', 'close');
INSERT INTO collectable_activity_tasks VALUES (1, 'golden_acorn', 'possess'), (2, 'golden_acorn', 'earn');

-- Single random rewards: lost cargo floats on the river (LostCargoActor, up to lost_cargo_size at each start), broken
-- open for 3 swords, then opened for one reward drawn by weight; a golden seed (GoldenSeedActor, 2 gold in the shop)
-- grows, and its harvest gives one reward drawn by weight; a neighbour's gift basket (NeighborGiftActor) arrives by
-- itself, hidden, then is opened without a helper. Debris may drop a bonus: the rock 2 swords, at most 3 a day.
INSERT INTO asset_categories VALUES
	('lostcargos', 'Lost Cargo', 'silver', 'gold', 0, 0, 0),
	('neighbor_gifts', 'Gifts', 'silver', 'gold', 0, 0, 0);
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('lost_cargo', 'Lost Cargo', 'A crate the river carried here', 'lostcargos', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'river', 0, 0),
	('wt_golden_seed_1', 'Golden Seed', 'Grows a surprise', 'crops', 1, 0, 0, 1, 1, 0, -1, 0, 2, 0, 'land', 0, 0),
	('gift_basket', 'Gift Basket', 'A neighbor left it for you', 'neighbor_gifts', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(42, 'lost_cargo', 'first', 'floating', 'break', 10, 43),
	(43, 'lost_cargo', 'last', 'open', 'harvest', 0, 0),
	(44, 'wt_golden_seed_1', 'first', 'growing', 'grow', 30, 45),
	(45, 'wt_golden_seed_1', 'last', 'ripe', 'harvest', 0, 0),
	(46, 'gift_basket', 'first', 'arriving', 'grow', 10, 47),
	(47, 'gift_basket', 'last', 'gift', 'harvest', 0, 0);
INSERT INTO asset_costs VALUES (12, 'wt_golden_seed_1', 'gold', 2, 0);
INSERT INTO asset_state_costs VALUES (6, 42, 0, 'axe', 3);
INSERT INTO asset_state_rewards VALUES
	(28, 43, 1, 'silver', 60, 50),
	(29, 43, 1, 'gold', 2, 20),
	(30, 43, 1, 'axe', 5, 20),
	(31, 45, 1, 'silver', 100, 40),
	(32, 45, 1, 'gold', 3, 20),
	(33, 45, 1, 'axe', 10, 30),
	(34, 47, 1, 'silver', 50, 1),
	(35, 47, 1, 'xp', 2, 1);
INSERT INTO asset_state_reward_collectables VALUES
	(4, 43, 1, 'collectible', 'golden_acorn', 1, 10),
	(5, 45, 1, 'collectible', 'golden_acorn', 2, 10);
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('lost_cargo_size', '2', NULL, 1),
	('enable_debris_resource_drop', 'true', NULL, 1),
	('debris_resource_drop_list', 'rock:axe:2:100', NULL, 1),
	('debris_resource_drop_limit', 'axe:3', NULL, 1),
	('debris_resource_drop_time', 'axe:86400', 'seconds', 1);

-- Quests (Quest.startQuests): a new player's chain from new_user_quest, each quest's next_quest_id the one after it;
-- finishing one gives its reward (resources) and its quest_special_rewards. A new town: close the shop, find a
-- treasure chest on cleared land; up the river: the river boat finds the old anchor first, the sky garden comes in the
-- cloud; the spring fair (the BOGO sale runs while it does): hold 5 golden acorns.
ALTER TABLE quests ADD COLUMN name TEXT;
ALTER TABLE quests ADD COLUMN next_quest_id TEXT;
ALTER TABLE quests ADD COLUMN reward TEXT;
ALTER TABLE quest_tasks ADD COLUMN description TEXT;
INSERT INTO game_params VALUES ('new_user_quest', 'first_steps', NULL, 1);
INSERT INTO quests VALUES
	('first_steps', 'A new town', 'river_finds', 'silver:100,xp:10'),
	('river_finds', 'Up the river', 'spring_fair', 'silver:50,xp:10'),
	('spring_fair', 'The spring fair', NULL, 'gold:2,xp:20');
INSERT INTO exploration_tasks VALUES (2, 'expansion', 31, 0);
INSERT INTO quest_tasks VALUES
	(1, 'first_steps', 'popup_desc', 2, 1, 'Look in the shop'),
	(2, 'first_steps', 'expansion', 2, 1, 'Clear thicket to find a treasure chest'),
	(3, 'river_finds', 'exploration_task', 1, 1, 'Send the river boat to find the old anchor'),
	(4, 'river_finds', 'asset_state', 1, 1, 'A sky garden floats in the cloud'),
	(5, 'spring_fair', 'collectable', 1, 5, 'Hold 5 golden acorns');
INSERT INTO quest_special_rewards VALUES (1, 'river_finds', 'collectable', 'golden_acorn');
-- The sky garden, a boost building, boosts the town's silver by 10%; the BOGO sale's category (houses).
INSERT INTO asset_state_boosts VALUES (1, 41, 1, 'reward', 'silver', 10);
INSERT INTO game_params VALUES ('bogo_category', 'houses', NULL, 1);
-- The video ad building (VideoAdActor, with Config.VIDEO_ADS_ENABLED): VideoAdManager places it in the town from level 6
-- (video_ad_actor_asset_id).
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('wt_video_ad', 'Video Theatre', 'Watch a video for a reward', 'decorations', 6, 1, 0, 2, 2, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES (60, 'wt_video_ad', 'last', 'idle', NULL, 0, 0);
INSERT INTO game_params (game_param_id, value, unit, version) VALUES ('video_ad_actor_asset_id', 'wt_video_ad', NULL, 1);
-- Neighbour visits: the visitor's reward for the one task done in a neighbour's village (boosting an asset or clearing
-- a thicket)
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('neighbor_task_reward', 'silver:50,xp:5', NULL, 1);
-- Features reached from the start: the one-time sale of a cancelled gold pack and the sale of two bundles
-- at once (MultiBundleSalePopup, one purchase a run), from level 2 (the sale system's first level).
INSERT INTO features_and_sales (features_and_sale_id, start_time, end_time, delta_duration, level_trigger_offset_duration,
	feature_name, quest, min_level, priority, trigger_level, app_version, extra_info, extra_info_2, is_payer, activate_for_both,
	generic) VALUES
	(251, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'one_time_sale', NULL, 2, 251, NULL, '', NULL, NULL, 1, 0, NULL),
	(252, '2020-01-01 00:00:00', '2099-12-31 23:59:59', 0, 0, 'multi_bundle_sale_1', NULL, 2, 252, NULL, '', 'spring_bundle,summer_bundle', 'Two bundles', 1, 0, 'count:1');
-- The cottage's look is upgraded (UpgradeContainer) to ui level 1 in 30 s for 3 gold.
INSERT INTO asset_properties VALUES
	(251, 'cottage', 1, 'ui_upgrade_time', '30'),
	(252, 'cottage', 1, 'ui_upgrade_cost', '3');
-- Building a log cabin also costs silver beside its golden acorns (the complete popup's tiles).
INSERT INTO asset_state_costs VALUES (251, 3, 1, 'silver', 50);
-- The gaming boat (GamingBoatCitizenProducerActor), on the river while a game of it is on; an inactive debris (an old
-- cart that stays, AutoGeneratedInactiveActor) among the generated ones.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('wt_gaming_boat', 'Gaming Boat', 'Games to play for prizes', 'decorations', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'river', 0, 0),
	('debris_inactive_cart', 'Old Cart', 'It has stood here for years', 'debris', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(251, 'wt_gaming_boat', 'last', 'docked', NULL, 0, 0),
	(252, 'debris_inactive_cart', 'last', 'debris', NULL, 0, 0);
INSERT INTO asset_properties VALUES (253, 'debris_inactive_cart', 1, 'generation_probability', '1');
-- The deep mine's lock opens from level 2 (ExplorationActor: the lock's build, then it explores like the boat).
UPDATE assets SET min_level = 2 WHERE asset_id = 'deep_mine';
-- The other locations (GameLocation WINTER, SNOW, DORADO): each location's own thicket and cloud frame (ids
-- with its prefix, the home town's art names after it), the thicket cleared as the home town's.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('winter_thicket_1', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_thicket_2', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_thicket_3', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_cloud_bottom', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_cloud_left', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_cloud_right', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_cloud_top', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_thicket_1', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_thicket_2', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_thicket_3', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_cloud_bottom', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_cloud_left', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_cloud_right', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_cloud_top', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_thicket_1', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_thicket_2', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_thicket_3', 'Thicket', 'Clear it to expand your land', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_cloud_bottom', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_cloud_left', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_cloud_right', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_cloud_top', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(2101, 'winter_thicket_1', 'last', 'thicket', 'clear', 30, 0),
	(2102, 'winter_thicket_2', 'last', 'thicket', 'clear', 30, 0),
	(2103, 'winter_thicket_3', 'last', 'thicket', 'clear', 30, 0),
	(2107, 'winter_cloud_bottom', 'last', 'cloud', NULL, 0, 0),
	(2108, 'winter_cloud_left', 'last', 'cloud', NULL, 0, 0),
	(2109, 'winter_cloud_right', 'last', 'cloud', NULL, 0, 0),
	(2110, 'winter_cloud_top', 'last', 'cloud', NULL, 0, 0),
	(2111, 'snow_thicket_1', 'last', 'thicket', 'clear', 30, 0),
	(2112, 'snow_thicket_2', 'last', 'thicket', 'clear', 30, 0),
	(2113, 'snow_thicket_3', 'last', 'thicket', 'clear', 30, 0),
	(2117, 'snow_cloud_bottom', 'last', 'cloud', NULL, 0, 0),
	(2118, 'snow_cloud_left', 'last', 'cloud', NULL, 0, 0),
	(2119, 'snow_cloud_right', 'last', 'cloud', NULL, 0, 0),
	(2120, 'snow_cloud_top', 'last', 'cloud', NULL, 0, 0),
	(2121, 'dorado_thicket_1', 'last', 'thicket', 'clear', 30, 0),
	(2122, 'dorado_thicket_2', 'last', 'thicket', 'clear', 30, 0),
	(2123, 'dorado_thicket_3', 'last', 'thicket', 'clear', 30, 0),
	(2127, 'dorado_cloud_bottom', 'last', 'cloud', NULL, 0, 0),
	(2128, 'dorado_cloud_left', 'last', 'cloud', NULL, 0, 0),
	(2129, 'dorado_cloud_right', 'last', 'cloud', NULL, 0, 0),
	(2130, 'dorado_cloud_top', 'last', 'cloud', NULL, 0, 0);
INSERT INTO asset_costs VALUES
	(2101, 'winter_thicket_1', 'silver', 100, 0),
	(2102, 'winter_thicket_2', 'silver', 100, 0),
	(2103, 'winter_thicket_3', 'silver', 100, 0),
	(2104, 'snow_thicket_1', 'silver', 100, 0),
	(2105, 'snow_thicket_2', 'silver', 100, 0),
	(2106, 'snow_thicket_3', 'silver', 100, 0),
	(2107, 'dorado_thicket_1', 'silver', 100, 0),
	(2108, 'dorado_thicket_2', 'silver', 100, 0),
	(2109, 'dorado_thicket_3', 'silver', 100, 0);
-- A new player's land in each location (User.startLocation): the location's prefix before new_user_assets; its
-- railway, repaired, brings the train, the way home (the mine's way back too).
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('winter_railway', 'Railway', 'Repair it to travel', 'trackassets', 1, 1, 1, 3, 3, 0, -1, 0, 0, 0, 'land', 0, 0),
	('winter_oak_tree', 'Oak Tree', 'Chop it for silver', 'trees', 1, 1, 0, 1, 1, 1, -1, 0, 1, 0, 'land', 0, 0),
	('snow_railway', 'Railway', 'Repair it to travel', 'trackassets', 1, 1, 1, 3, 3, 0, -1, 0, 0, 0, 'land', 0, 0),
	('snow_oak_tree', 'Oak Tree', 'Chop it for silver', 'trees', 1, 1, 0, 1, 1, 1, -1, 0, 1, 0, 'land', 0, 0),
	('dorado_railway', 'Railway', 'Repair it to travel', 'trackassets', 1, 1, 1, 3, 3, 0, -1, 0, 0, 0, 'land', 0, 0),
	('dorado_oak_tree', 'Oak Tree', 'Chop it for silver', 'trees', 1, 1, 0, 1, 1, 1, -1, 0, 1, 0, 'land', 0, 0),
	('static_railway', 'Railway', 'Repair it to travel', 'trackassets', 1, 1, 1, 3, 3, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_oak_tree', 'Oak Tree', 'Chop it for silver', 'trees', 1, 1, 0, 1, 1, 1, -1, 0, 1, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(2140, 'winter_railway', 'last', 'repair', 'repair', 60, 2141),
	(2141, 'winter_railway', 'fixed', 'fixed', NULL, 0, 0),
	(2142, 'winter_oak_tree', 'last', 'grown', 'chop', 20, 0),
	(2143, 'snow_railway', 'last', 'repair', 'repair', 60, 2144),
	(2144, 'snow_railway', 'fixed', 'fixed', NULL, 0, 0),
	(2145, 'snow_oak_tree', 'last', 'grown', 'chop', 20, 0),
	(2146, 'dorado_railway', 'last', 'repair', 'repair', 60, 2147),
	(2147, 'dorado_railway', 'fixed', 'fixed', NULL, 0, 0),
	(2148, 'dorado_oak_tree', 'last', 'grown', 'chop', 20, 0),
	(2149, 'static_railway', 'last', 'repair', 'repair', 60, 2150),
	(2150, 'static_railway', 'fixed', 'fixed', NULL, 0, 0),
	(2151, 'static_oak_tree', 'last', 'grown', 'chop', 20, 0);
INSERT INTO asset_state_costs VALUES
	(2110, 2140, 1, 'silver', 200),
	(2111, 2142, 1, 'silver', 10),
	(2112, 2143, 1, 'silver', 200),
	(2113, 2145, 1, 'silver', 10),
	(2114, 2146, 1, 'silver', 200),
	(2115, 2148, 1, 'silver', 10),
	(2116, 2149, 1, 'silver', 200),
	(2117, 2151, 1, 'silver', 10);
INSERT INTO asset_state_rewards VALUES
	(2101, 2140, 1, 'xp', 10, 1),
	(2102, 2142, 1, 'silver', 15, 1),
	(2103, 2143, 1, 'xp', 10, 1),
	(2104, 2145, 1, 'silver', 15, 1),
	(2105, 2146, 1, 'xp', 10, 1),
	(2106, 2148, 1, 'silver', 15, 1),
	(2107, 2149, 1, 'xp', 10, 1),
	(2108, 2151, 1, 'silver', 15, 1);
INSERT INTO asset_costs VALUES
	(2110, 'winter_oak_tree', 'silver', 50, 0),
	(2111, 'snow_oak_tree', 'silver', 50, 0),
	(2112, 'dorado_oak_tree', 'silver', 50, 0),
	(2113, 'static_oak_tree', 'silver', 50, 0);
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('winter_new_user_assets', 'winter_railway:0:2,winter_oak_tree:4:9', NULL, 1),
	('snow_new_user_assets', 'snow_railway:0:2,snow_oak_tree:4:9', NULL, 1),
	('dorado_new_user_assets', 'dorado_railway:0:2,dorado_oak_tree:4:9', NULL, 1),
	('static_new_user_assets', 'static_railway:0:2,static_oak_tree:4:9', NULL, 1);
-- The old mine (the static location, GameLocation.STATIC): its thicket (not named static_thicket, the static border's
-- name) and cloud frame.
INSERT INTO assets (asset_id, name, description, asset_category_id, min_level, max_instances, max_allowed, num_tiles_x,
	num_tiles_y, can_flip, expiry_time, is_premium, display_order, sale_discount, tile_type, max_regenerate_count, flags) VALUES
	('static_mine_thicket_1', 'Rubble', 'Clear it to expand the mine', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_mine_thicket_2', 'Rubble', 'Clear it to expand the mine', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_mine_thicket_3', 'Rubble', 'Clear it to expand the mine', 'thickets', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_cloud_bottom', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_cloud_left', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_cloud_right', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0),
	('static_cloud_top', 'Cloud', 'Clouds', 'clouds', 1, 1, 0, 1, 1, 0, -1, 0, 0, 0, 'land', 0, 0);
INSERT INTO asset_states VALUES
	(2160, 'static_mine_thicket_1', 'last', 'thicket', 'clear', 30, 0),
	(2161, 'static_mine_thicket_2', 'last', 'thicket', 'clear', 30, 0),
	(2162, 'static_mine_thicket_3', 'last', 'thicket', 'clear', 30, 0),
	(2163, 'static_cloud_bottom', 'last', 'cloud', NULL, 0, 0),
	(2164, 'static_cloud_left', 'last', 'cloud', NULL, 0, 0),
	(2165, 'static_cloud_right', 'last', 'cloud', NULL, 0, 0),
	(2166, 'static_cloud_top', 'last', 'cloud', NULL, 0, 0);
INSERT INTO asset_costs VALUES
	(2120, 'static_mine_thicket_1', 'silver', 100, 0),
	(2121, 'static_mine_thicket_2', 'silver', 100, 0),
	(2122, 'static_mine_thicket_3', 'silver', 100, 0);
-- The trading post's contracts: the places its ship sails to, one kept per contract while it sails (ShipActor.getDestination).
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('trade_journey_destinations', 'Spice Coast,Pearl Bay,Amber Isle', NULL, 1);
-- The inventory (edit mode's STORE): five slots, each holding one kind of asset.
INSERT INTO game_params (game_param_id, value, unit, version) VALUES
	('initial_free_inventory_slot', '5', NULL, 1);
-- A limited harvest (ReFillPopup): the new player's wheat is harvested once, then 5 gold refill it (axe_refill).
INSERT INTO activities VALUES ('limitedharvest', 'Harvest', 'Collecting', 0);
UPDATE assets SET max_regenerate_count = 1 WHERE asset_id = 'wheat';
UPDATE asset_states SET activity_id = 'limitedharvest' WHERE asset_state_id = 6;
INSERT INTO plans VALUES ('axe_refill', 'axe_refill', NULL, 5, 'gold', 0, 0, 0, 0, 0, 0, 1);
