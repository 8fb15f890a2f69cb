public class Placeholder {
}
