package zalravik.crushants;

/**
 * The play-field statics of Constants under the name that the first formations use.
 */
public class GameState extends Constants {
}
